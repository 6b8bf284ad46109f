package com.rennonia.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Single-line input for an e-mail address. The field name it belongs to is kept as the view's tag.
 */
public class EmailView extends EditText {

	public EmailView(Context context) {
		this(context, null);
	}

	public EmailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	/** Names the form field this address is entered for. */
	public void setName(String name) {
		setTag(name);
	}
}
