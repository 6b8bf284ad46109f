package com.pellaDex.showtype;

import static com.pellaDex.biz.LoginBizTest.oaLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.jalroLia.CommentDetailsActivity;
import com.jalroLia.MultiVerticalImageFra;
import com.jalroLia.recyclerView.PullToRefreshRecyclerView;
import com.pellaDex.adapter.MultiVerImageAdapter;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;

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
	public void aServiceShowsItsPictureAndItsComments() throws Exception {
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
		// a pull to refresh keeps the chosen tab's comments and draws one divider
		run.click("差评");
		PullToRefreshRecyclerView comments = (PullToRefreshRecyclerView) details.findViewById(R.id.ptrrv);
		ListFormTest.drag(comments, 5, 400);
		// the spinner's animation, at whose end the layout refreshes, runs only on a drawn screen: end it
		Field spinner = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
		spinner.setAccessible(true);
		((Animation.AnimationListener) spinner.get(comments)).onAnimationEnd(null);
		AppRun.settle(4000);
		shown = AppRun.texts(details);
		assertTrue(shown, shown.contains("等了很久") && !shown.contains("味道很好，服务周到"));
		// the divider and the load-more footer
		assertEquals(2, comments.getRecyclerView().getItemDecorationCount());
	}

	/** A long picture wider than the screen is shrunk to its width, whatever the locale's decimal mark. */
	@Test
	public void aWidePictureIsShrunkToTheWidth() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Bitmap wide = Bitmap.createBitmap(640, 100, Bitmap.Config.ARGB_8888);
			assertEquals(320, MultiVerticalImageFra.resizeImage(wide, 320, 470).getWidth());
			assertEquals(320, MultiVerImageAdapter.resizeImage(wide, 320, 470).getWidth());
		} finally {
			Locale.setDefault(locale);
		}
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

		String replyCount = ((TextView) comment.findViewById(R.id.comment_count)).getText().toString();
		comment.findViewById(R.id.rl_go_comment).performClick();
		Activity replies = run.follow();
		assertTrue(replies instanceof CommentDetailsActivity);
		assertTrue(AppRun.texts(replies), AppRun.texts(replies).contains("谢谢惠顾"));
		((EditText) replies.findViewById(R.id.edt_write)).setText("下次还来");
		run.click("发送");
		assertTrue(AppRun.texts(replies), AppRun.texts(replies).contains("下次还来"));
		assertTrue(SubmitBizTest.serverRows("CommentChildren", "CommentContent='下次还来'").contains("&1&下次还来&1&"));
		// back on the service (the back image), the comment counts the reply; its praises stay
		replies.findViewById(R.id.backImg).performClick();
		run.follow();
		comment = (View) AppRun.find(details.getWindow().getDecorView(), "味道很好，服务周到").getParent();
		assertEquals(String.valueOf(Integer.parseInt(replyCount) + 1), ((TextView) comment.findViewById(R.id.comment_count)).getText().toString());
		assertEquals("1", ((TextView) comment.findViewById(R.id.commentpraise_count)).getText().toString());
	}
}
