/*
 * Reuses FreeForm unchanged, adding only two static fields shared process-wide.
 */
package com.pellaDex.showtype;

import java.util.List;

public class LoginForm extends FreeForm{

    public static boolean isOaUserEmpty = true;

    public static List<String> loginInfoList;

}
