/*
 * Form type whose setForm adds nothing to the screen.
 */
package com.pellaDex.showtype;

public class ChatForm extends ParentForm {

    @Override
    protected void setForm() {
    }

}
