package com.pellaDex.showtype;

import static com.pellaDex.biz.LoginBizTest.oaLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.jalroLia.CommentDetailsActivity;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Cus_ServiceDetailsFormTest {

	/** Opens 更多 > 服务 > 美食服务 and taps the service. */
	static Activity service(AppRun run, String name) {
		run.click("更多");
		run.click("服务");
		run.click("美食服务");
		return run.click(name);
	}

	@Test
	public void aServiceShowsItsPictureAndItsComments() {
		AppRun run = AppRun.home();
		Activity details = service(run, "麻辣火锅套餐");
		// the long picture (banner1.png, one colour) as the page draws it
		View picture = details.findViewById(R.id.myLongImg);
		Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		picture.draw(new Canvas(drawn));
		assertEquals(0xffa05be5, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
		run.click("评价");
		String shown = AppRun.texts(details);
		assertTrue(shown, shown.contains("全部 | 2 | 好评 | 1 | 中评 | 0 | 差评 | 1 | 有图 | 0"));
		assertTrue(shown, shown.contains("张三 | 2024-03-01 | 味道很好，服务周到") && !shown.contains("清淡可口"));
	}

	@Test
	public void aSignedInUserRepliesToACommentAndPraisesItOnce() throws Exception {
		AppRun run = AppRun.home();
		oaLogin(run, "admin", "123");
		Activity details = service(run, "麻辣火锅套餐");
		View comment = (View) AppRun.find(details.getWindow().getDecorView(), "味道很好，服务周到").getParent();
		TextView praises = (TextView) comment.findViewById(R.id.commentpraise_count);
		assertEquals("0", praises.getText().toString());
		comment.findViewById(R.id.rl_praise).performClick();
		run.follow();
		assertEquals("1", praises.getText().toString());
		comment.findViewById(R.id.rl_praise).performClick();
		run.follow();
		assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
		assertEquals("1", praises.getText().toString());
		String praised = SubmitBizTest.serverRows("PraiseMidForm", "CommentID='1'");
		assertTrue(praised, praised.contains("&1&1╚") && !praised.contains("╝"));

		comment.findViewById(R.id.rl_go_comment).performClick();
		Activity replies = run.follow();
		assertTrue(replies instanceof CommentDetailsActivity);
		assertTrue(AppRun.texts(replies), AppRun.texts(replies).contains("谢谢惠顾"));
		((EditText) replies.findViewById(R.id.edt_write)).setText("下次还来");
		run.click("发送");
		assertTrue(AppRun.texts(replies), AppRun.texts(replies).contains("下次还来"));
		assertTrue(SubmitBizTest.serverRows("CommentChildren", "CommentContent='下次还来'").contains("&1&下次还来&1&"));
	}
}
