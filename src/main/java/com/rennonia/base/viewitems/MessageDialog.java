package com.rennonia.base.viewitems;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cymevo.yd.R;

/**
 * A prompt on one of the alert layouts (myview_alertdialog_onebutton / _twobutton): the texts
 * "title" and "message", and the buttons "okbut" or "btn_ok" (first; the one-button layout shows
 * "btn_ok") and "cancelbut" (second, two-button layout only). A button closes the dialog and
 * then tells the listener, which may be set after Show().
 */
public class MessageDialog {

    public interface MessageDialogListener {
        void OnFristClick(View v);

        void OnSecondClick(View v);
    }

    private final Dialog mDialog;
    private final TextView mTitle, mMessage;
    private MessageDialogListener mListener;

    public MessageDialog(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mMessage = (TextView) view.findViewById(R.id.message);
        bind(view.findViewById(R.id.okbut), true);
        bind(view.findViewById(R.id.btn_ok), true);
        bind(view.findViewById(R.id.cancelbut), false);
    }

    private void bind(View button, final boolean first) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    if (first) {
                        mListener.OnFristClick(v);
                    } else {
                        mListener.OnSecondClick(v);
                    }
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setOnMessageDialogListener(MessageDialogListener listener) {
        mListener = listener;
    }

    public void Show() {
        mDialog.show();
    }
}
