package com.jalroLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopServiceTimeSetActivityTest {

	@Test
	public void theShopAddsAnAppointmentTimeAndACustomerBooksOne() throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		// the shop: adds a time within its opening hours for the chosen day; the server stores it
		Activity set = run.click("营业时间");
		set.findViewById(R.id.txt_calendar_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.tv_chooseTime).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(10, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String people = AppRun.unique().substring(0, 6);
		((EditText) add.findViewById(R.id.edt_write)).setText(people);
		add.findViewById(R.id.tv_ok).performClick();
		AppRun.settle(2000);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		String date = ((CalendarSlide) set.findViewById(R.id.Calendar)).getSelectDate();
		String rows = SubmitBizTest.serverRows("ShopAppointmentTime", "appointmentPeople='" + people + "'");
		assertTrue(rows, rows.contains("&1&" + date + "&" + people + "&10:30"));
		run.back();
		// the customer: a time must be chosen, then the chosen one goes back to the caller
		Activity book = run.click("预约");
		book.findViewById(R.id.tv_ok).performClick();
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
		GridView slots = (GridView) book.findViewById(R.id.gridView);
		String time = ((AppointmentBean) slots.getAdapter().getItem(0)).getAppointmentTime();
		slots.performItemClick(null, 0, 0);
		book.findViewById(R.id.tv_ok).performClick();
		String json = shadowOf(book).getResultIntent().getStringExtra("json");
		assertTrue(json, json.contains("\"" + time + "\"") && json.contains(date));
	}
}
