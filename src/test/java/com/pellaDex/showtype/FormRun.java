package com.pellaDex.showtype;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.yd.AppRun;

import org.robolectric.shadows.ShadowDialog;

/** Field and store helpers shared by the form tests. */
final class FormRun {

	/** The input beside the field titled {@code title} (its title reads "title: "). */
	static <T extends View> T input(Activity a, String title, Class<T> type) {
		View t = AppRun.find(a.getWindow().getDecorView(), title + ":");
		if (t == null) {
			throw new AssertionError("no field " + title + " on " + AppRun.texts(a));
		}
		T v = first((View) t.getParent(), type);
		if (v == null) {
			throw new AssertionError("no input for " + title);
		}
		return v;
	}

	static void type(Activity a, String title, String text) {
		input(a, title, EditText.class).setText(text);
	}

	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the dialog shown last, "" if none. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first value of column {@code col} in the app database {@code db} for {@code where}. */
	static String stored(String db, String sql, String... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(AppRun.app().getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			d.close();
		}
	}
}
