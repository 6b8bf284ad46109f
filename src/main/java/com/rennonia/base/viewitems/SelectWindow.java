/*
 * Wraps an inflated layout holding a text field and a button in a LinearLayout. Pressing the
 * button notifies the registered SelectWindowListener, and the text field is reached through
 * setText, getText and getView.
 */
package com.rennonia.base.viewitems;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.cymevo.yd.R;

public class SelectWindow extends LinearLayout {
	public SelectWindowListener mListener = null;

	public void setOnSelectWindowListener(SelectWindowListener mListener) {
		this.mListener = mListener;
	}

	private EditText mEditText;
	private Button mButton;

	public void setText(CharSequence mText) {
		mEditText.setText(mText);
	}

	public Editable getText() {
		return mEditText.getText();
	}

	/**
	 * 调用EDITTEXT本身的方法可以使得获得的值更直接
	 * 
	 * @return
	 */
	public EditText getView() {
		return mEditText;
	}

	public SelectWindow(Context context) {
		super(context);
		View mView = LayoutInflater.from(context).inflate(
				R.layout.items_set_selectwindow, null);

		mEditText = (EditText) mView.findViewById(R.id.items_Edit);
		mButton = (Button) mView.findViewById(R.id.items_search_Button);
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener receives the whole control rather than the button, so it can
					// read the text back through the control.
					mListener.onClick(SelectWindow.this);
				}
			}
		});
		// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so this layout accepts it;
		// the height of 45 is in pixels.
		this.addView(mView, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 45));

	}

	public interface SelectWindowListener {
		public void onClick(View view);
	}
}
