/*
 * Linkage form that only defers to FreeForm's setForm, adding nothing.
 */
package com.pellaDex.showtype;

/**
 * 联动关系展现形式
 * 
 */
public class ContextModifyForm extends FreeForm {

	
	@Override
	protected void setForm() {
		
		super.setForm();

	}

}
