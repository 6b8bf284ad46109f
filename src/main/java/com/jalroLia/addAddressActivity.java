/*
 * Screen for adding an address (intent type "1") or editing one passed in as JSON (type "2").
 * Saving first requires all four fields to be non-empty. It then sends them as form "UsualAddress"
 * through UploadToServer, which calls back uploadResponse with the flag given at upload. On
 * success an AddressBean is serialised into the "list" result extra, the position is echoed back
 * for edits, and the screen finishes. On failure a toast is shown and the screen stays open.
 */
package com.jalroLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class addAddressActivity extends Activity implements UploadDataIf {

	private ImageView backImg;
	private EditText tv_address;
	private EditText tv_door;
	private EditText tv_mobile;
	private TextView tv_save;
	private EditText tv_contacts;

	private UploadToServer uts;
	public MyApplication myapp;
	/**
	 * Read from the intent in onCreate: "1" adds, "2" edits. Any other value makes a save click do
	 * nothing after validation.
	 */
	private String type = "";
	private AddressBean addressBean;
	/**
	 * Only set in edit mode. It is the caller's list position, returned unchanged with the result.
	 */
	private String position = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalrolia_add_address);

		myapp = (MyApplication) getApplicationContext();
		// This activity is passed as the callback, so every upload result arrives in
		// uploadResponse.
		uts = new UploadToServer(this, this);

		backImg = (ImageView) findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addAddressActivity.this.finish();
			}
		});

		tv_address = (EditText) findViewById(R.id.tv_address);
		tv_door = (EditText) findViewById(R.id.tv_door);
		tv_contacts = (EditText) findViewById(R.id.tv_contacts);
		tv_mobile = (EditText) findViewById(R.id.tv_mobile);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are checked in this order, and the first empty one shows its toast
				// and stops the save. Whitespace-only text counts as filled, because
				// TextUtils.isEmpty tests only for length zero.
				if (TextUtils.isEmpty(tv_address.getText().toString())) {
					Toast.makeText(addAddressActivity.this, "请填写地址", 1).show();
					return;
				}
				if (TextUtils.isEmpty(tv_door.getText().toString())) {
					Toast.makeText(addAddressActivity.this, "请填写门牌号", 1).show();
					return;
				}
				if (TextUtils.isEmpty(tv_contacts.getText().toString())) {
					Toast.makeText(addAddressActivity.this, "请填写联系人", 1).show();
					return;
				}
				if (TextUtils.isEmpty(tv_mobile.getText().toString())) {
					Toast.makeText(addAddressActivity.this, "请填写联系电话", 1).show();
					return;
				}

				switch (type) {
				case "1":
					String formName = "UsualAddress";
					String showType = "";
					String msg = "";
					int needProgress = 0;
					String[] key;
					String[] value;
					List<String> keys;
					List<String> values;

					showType = "newForm";
					msg = "提交中..";
					needProgress = 0;
					// Keys and values pair up by index, so both arrays must keep the same order
					// and length. The user id comes from the application object, not from the
					// form.
					key = new String[] { "consigee", "ServerAddress", "Mobile",
							"uId", "adoorplate" };
					value = new String[] { tv_contacts.getText().toString(),
							tv_address.getText().toString(),
							tv_mobile.getText().toString(),
							myapp.getUserID(), tv_door.getText().toString() };

					keys = Arrays.asList(key);
					values = Arrays.asList(value);

					// An empty id value with "newForm" creates a record. The "addAddress" flag is
					// what uploadResponse matches to handle the reply.
					uts.uploadStart(formName, "Id", "",
							showType, keys, values, "addAddress", msg,
							needProgress);

					break;
				case "2":
					updateAddress();

					break;
				}

			}
		});

		// getStringExtra returns null when the extra is absent, and equals would then throw, so
		// callers must always pass "type".
		type = getIntent().getStringExtra("type");
		if (type.equals("2")) {
			position = getIntent().getStringExtra("position");
			Type type = new TypeToken<AddressBean>() {
			}.getType();
			// The bean comes from the "list" extra. Its id is what updateAddress sends to identify
			// the record to change.
			addressBean = new Gson().fromJson(
					getIntent().getStringExtra("list"), type);
			tv_address.setText(addressBean.getServerAddress());
			tv_door.setText(addressBean.getAdoorplate());
			tv_contacts.setText(addressBean.getConsigee());
			tv_mobile.setText(addressBean.getMobile());
		}

	}

	/**
	 * 修改地址
	 */
	private void updateAddress() {
		String formName = "UsualAddress";
		String showType = "";
		String msg = "";
		int needProgress = 0;
		String[] key;
		String[] value;
		List<String> keys;
		List<String> values;

		// This modifies the record whose Id equals addressBean's id. Unlike add, no user id key is
		// sent.
		showType = "listModifyForm";
		msg = "...";
		needProgress = 0;
		key = new String[] { "consigee", "ServerAddress", "Mobile",
				"adoorplate" };
		value = new String[] { tv_contacts.getText().toString(),
				tv_address.getText().toString(),
				tv_mobile.getText().toString(),
				tv_door.getText().toString() };

		keys = Arrays.asList(key);
		values = Arrays.asList(value);
		uts.uploadStart(formName, "Id",
				addressBean.getId(), showType, keys, values, "updateAddress",
				msg, needProgress);
	}

	@Override
	public void uploadResponse(String result, String flag) {
		// Only a result beginning with "success" counts as success. Any other text is treated as a
		// failure for the matching flag.
		if (result.startsWith("success")) {
			if ("addAddress".equals(flag)) {
				addressBean = new AddressBean();
				// The new record's id is cut out of the server reply by getACID, and the bean is
				// then filled from the current field text.
				addressBean.setId(getACID(result));
				addressBean.setAdoorplate(tv_door.getText().toString());
				addressBean.setMobile(tv_mobile.getText().toString());
				addressBean.setServerAddress(tv_address.getText().toString());
				addressBean.setConsigee(tv_contacts.getText().toString());

				Type type = new TypeToken<AddressBean>() {
				}.getType();
				String json = new Gson().toJson(addressBean, type);
				setResult(RESULT_OK, new Intent().putExtra("list", json));
				finish();
			}

			if ("updateAddress".equals(flag)) {
				// This updates the bean loaded from the intent, so its id and any other fields
				// stay as they were.
				addressBean.setAdoorplate(tv_door.getText().toString());
				addressBean.setMobile(tv_mobile.getText().toString());
				addressBean.setServerAddress(tv_address.getText().toString());
				addressBean.setConsigee(tv_contacts.getText().toString());

				Type type = new TypeToken<AddressBean>() {
				}.getType();
				String json = new Gson().toJson(addressBean, type);
				setResult(RESULT_OK,
						new Intent().putExtra("list", json).putExtra("position",
								position));
				finish();
			}
		} else {
			if ("addAddress".equals(flag)) {
				Toast.makeText(this, "添加失败", 1).show();
			}

			if ("updateAddress".equals(flag)) {
				Toast.makeText(this, "修改失败", 1).show();
			}
		}

	}

	/**
	 * Returns the text inside the last bracket pair found, or the input unchanged if there is
	 * none. For example, "success[42]" gives "42", "a[1]b[2]" gives "2", and "[]" gives "". Each
	 * match spans "[" to the next "]", and substring drops the two brackets.
	 */
	public String getACID(String id) {
		Pattern p = Pattern.compile("(\\[[^\\]]*\\])");
		Matcher m = p.matcher(id);
		while (m.find()) {
			id = m.group(1).substring(1, m.group(1).length() - 1);
		}
		return id;
	}

}
