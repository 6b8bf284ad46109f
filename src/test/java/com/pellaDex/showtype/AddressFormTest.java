package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

	/** The shown row of the address list holding the text. */
	static View row(Activity page, String text) {
		ListView list = (ListView) page.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + ": " + AppRun.texts(page));
	}

	static Activity save(AppRun run, String address, String door, String contact, String mobile) {
		Activity form = run.top();
		((TextView) form.findViewById(R.id.tv_address)).setText(address);
		((TextView) form.findViewById(R.id.tv_door)).setText(door);
		((TextView) form.findViewById(R.id.tv_contacts)).setText(contact);
		((TextView) form.findViewById(R.id.tv_mobile)).setText(mobile);
		form.findViewById(R.id.tv_save).performClick();
		return run.follow();
	}

	@Test
	public void addEditMakeDefaultAndDelete() {
		String name = "收件人" + AppRun.unique();
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("收货地址");
		run.click("新增地址");
		Activity page = save(run, "深圳市南山区科技园", "3栋301", name, "13900000009");
		assertTrue(AppRun.find(row(page, name), "深圳市南山区科技园  3栋301") != null);

		row(page, name).findViewById(R.id.rl_updateAddress).performClick();
		page = run.follow();
		assertEquals(name, ((TextView) page.findViewById(R.id.tv_contacts)).getText().toString());
		page = save(run, "深圳市南山区科技园", "9栋909", name, "13900000009");
		assertTrue(AppRun.find(row(page, name), "深圳市南山区科技园  9栋909") != null);

		row(page, name).findViewById(R.id.rl_setDefault).performClick();
		AppRun.settle(2000);
		assertEquals(R.drawable.btn_service_scope_selected, icon(row(page, name)));

		// what the server keeps, read back by opening the page again
		run.back();
		page = run.click("收货地址");
		assertTrue(AppRun.find(row(page, name), "深圳市南山区科技园  9栋909") != null);
		assertEquals(R.drawable.btn_service_scope_selected, icon(row(page, name)));

		row(page, name).findViewById(R.id.rl_deleteAddress).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle(2000);
		assertFalse(AppRun.texts(page).contains(name));
		run.back();
		page = run.click("收货地址");
		assertFalse(AppRun.texts(page).contains(name));
	}

	private static int icon(View row) {
		return shadowOf(row.findViewById(R.id.setDefault_icon).getBackground()).getCreatedFromResId();
	}
}
