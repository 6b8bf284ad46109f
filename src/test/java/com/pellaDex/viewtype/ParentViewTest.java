package com.pellaDex.viewtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParentViewTest {

	/** Each type built as the forms build it (name -> class, no-argument constructor, createView) lands once in the form. */
	@Test
	public void fieldTypesAreBuiltAttachedAndPublished() throws Exception {
		AppRun run = AppRun.home();
		Activity a = run.top();
		RelativeLayout form = new RelativeLayout(a);
		// isDataItem left unset: the null checks must not throw
		for (String type : new String[] {"intText", "copPwd", "personCheckBox", "editText", "copText", "connectText"}) {
			View v = create(a, form, type, type, null);
			assertNotNull(type, v);
			assertSame(type, form, top(v, form));
		}
		View sw = create(a, form, "switchButton", "vip", "1");
		assertSame(form, sw.getParent());
		((RadioButton) sw.findViewById(R.id.radioTrue)).performClick();
		List<SaveSubmitData> published = ParentView.mSaveSubmitDataListMap.get("pvvipnewForm");
		assertEquals(1, published.size());
		assertEquals("1", published.get(0).GetValue());
	}

	private static View create(Activity a, RelativeLayout form, String type, String name, String isDataItem) throws Exception {
		DefineFields df = new DefineFields();
		df.setFormName("pv" + name);
		df.setName(name);
		df.setType(type);
		df.setTitle(name);
		df.setIsDataItem(isDataItem);
		Map<String, Object> map = new HashMap<>();
		map.put("formName", "pv" + name);
		map.put("showType", "newForm");
		map.put("editable", "1");
		ParentView pv = (ParentView) Class.forName("com.pellaDex.viewtype." + type.substring(0, 1).toUpperCase() + type.substring(1)).newInstance();
		return pv.createView(a, df, form, map);
	}

	/** The child of {@code form} that holds {@code v}. */
	private static Object top(View v, RelativeLayout form) {
		Object p = v;
		while (p instanceof View && ((View) p).getParent() != form) {
			p = ((View) p).getParent();
		}
		return p instanceof View ? ((View) p).getParent() : null;
	}
}
