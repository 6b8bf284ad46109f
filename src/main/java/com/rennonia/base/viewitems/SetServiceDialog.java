/*
 * Lets the user edit the server address that the application object stores under "ServiceAddress",
 * in one of two dialogs. Show builds a custom two-button dialog, edits the full address and saves
 * it as typed after trimming. SetService shows only the host part, then rebuilds a full URL with
 * the fixed port 8028 on save. Each call builds a new dialog, and only the context is kept between
 * calls.
 */
package com.rennonia.base.viewitems;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class SetServiceDialog {


/**
 * Used for inflating, toasts and reaching the application object, whose type must be MyApplication
 * because both methods cast getApplicationContext() to it.
 */
private Context context;
public SetServiceDialog(Context context){
	this.context=context;
}

/**
 * Shows the stored "ServiceAddress"; OK saves the edited address, an empty one is rejected.
 */
public void Show(){
    final View mView = LayoutInflater.from(context)
            .inflate(R.layout.myview_alertdialog_twobutton, null);
	final Dialog mDialog = new Dialog(context, R.style.dialog);
	mDialog.setContentView(mView);
    // The dialog is shown before its title and body are filled; those views are live children of
    // the shown dialog, so the changes still appear.
    mDialog.show();
	final TextView mTextView = (TextView) mView
            .findViewById(R.id.title);
    mTextView.setText("设置服务器地址");
    LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.bodyVG);
    // Clears whatever body the shared two-button layout ships with, so the EditText added below is
    // the only child.
    mLayout.removeAllViews();
    final EditText et_text =new EditText(context);
    String ServiceAddress = ((MyApplication)context.getApplicationContext()).getString("ServiceAddress");
    et_text.setText(ServiceAddress);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
    // LayoutParams margins are in pixels, not dp, so the spacing differs between screen densities.
    layoutParams.setMargins(10, 20, 10, 10);
    mLayout.addView(et_text,layoutParams);
            Button button = (Button) mView
                    .findViewById(R.id.okbut);
            Button mButtonCancel = (Button) mView
                    .findViewById(R.id.cancelbut);
            mButtonCancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Closes without writing anything, so the stored address stays as it was.
                    mDialog.cancel();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Trimming first means whitespace-only input such as "   " becomes "" and is
                    // rejected.
                    String ServiceAddress = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(ServiceAddress)) {
                        Toast.makeText(context, "地址不能设置为空", Toast.LENGTH_LONG).show();
                        // Returning here keeps the dialog open so the user can correct the text.
                        return;
                    }
                    ((MyApplication)context.getApplicationContext()).putString("ServiceAddress", ServiceAddress);
                    Toast.makeText(context, "新地址保存成功", Toast.LENGTH_LONG).show();
                    // The dialog closes only after a non-empty address has been stored.
                    mDialog.cancel();
                }
            });
            

}

public void SetService(){
	 View Myview = LayoutInflater.from(context).inflate(R.layout.dialog, null,false);
	 final EditText et_text=(EditText) Myview.findViewById(R.id.et_text);
	 String ServiceAddress = ((MyApplication)context.getApplicationContext()).getString("ServiceAddress");
	 int start = ServiceAddress.indexOf("http://") < 0 ? 0 : ServiceAddress.indexOf("http://") + 7;
	 int end = ServiceAddress.lastIndexOf(":");
	 String IP = end > start ? ServiceAddress.substring(start, end) : ServiceAddress.substring(start);
	 et_text.setText(IP);
	 final AlertDialog renameDialog=new AlertDialog.Builder(context).create();
	 renameDialog.setView(Myview);
	 // Buttons added with setButton dismiss the AlertDialog after their listener runs, so the
	 // dialog closes even when the empty-input toast is shown.
	 renameDialog.setButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String ServiceAddress = et_text.getText().toString();
				String message;
				if (TextUtils.isEmpty(ServiceAddress)) {
					message ="IP不能设置为空";
				} else {
					((MyApplication)context.getApplicationContext()).putString("ServiceAddress","http://"+ServiceAddress.trim()+":8028/");
					message="新地址保存成功";
				}
				 Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}

		});
	 
	 // The listener is empty because the button's own dismissal already closes the dialog.
	 renameDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});
	 
	 renameDialog.show();
	 
	 
}

}
