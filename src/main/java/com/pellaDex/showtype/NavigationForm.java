package com.pellaDex.showtype;

/**
 * 导航界面
 */
public class NavigationForm extends FreeForm {

}
