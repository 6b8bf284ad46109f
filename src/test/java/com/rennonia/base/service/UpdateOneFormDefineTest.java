package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.DispalydetailFrom;
import com.cymevo.yd.MyApplication;
import com.pellaDex.showtype.MapFormTest;
import com.rennonia.base.features.device.XmppConnectionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

/**
 * What a pushed system message asks for ("title[refreshData@form@refreshReplacer@ALL@deleteFormData@form@where",
 * DispalydetailFrom): the form's new server records (UpdateOneFormDefine, getFormData.aspx updateType=Update) and
 * the replacers (UpdateReplacer, getDataReplacer.aspx) land in the database in use; the named records leave it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateOneFormDefineTest {

	static int count(String sql, String... args) {
		MyApplication app = (MyApplication) AppRun.app();
		Cursor c = new SQLite(app, app.GetNow_DbName()).getReadableDatabase().rawQuery(sql, args);
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void pushedRefreshBringsTheFormsNewRecordsAndTheReplacers() throws Exception {
		AppRun run = AppRun.home();
		// a record the server has from another device and this device does not
		String name = "新" + AppRun.unique();
		MapFormTest.submit("formName=customer&name=" + name + "&phone=135" + AppRun.unique());
		assertEquals(0, count("select count(*) from customer where name = ?", name));
		assertEquals(0, count("select count(*) from OaReplacer where name = 'customer_level'"));
		assertEquals(1, count("select count(*) from customer where name = '李四'"));

		run.click("更多");
		run.click("消息推送");
		XmppConnectionManager push = XmppConnectionManager.getInstance(AppRun.app());
		for (int i = 0; i < 50 && (push.getXmppTcpConnectionInstance() == null || !push.getXmppTcpConnectionInstance().isAuthenticated()); i++) {
			AppRun.settle(200);
		}
		XMPPTCPConnection admin = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("127.0.0.1").setPort(5222)
				.setXmppDomain("localhost").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.setUsernameAndPassword("admin", "123").build());
		try {
			admin.connect().login();
			ChatManager.getInstanceFor(admin).createChat(JidCreate.entityBareFrom("1_youke_android@localhost"))
					.sendMessage("客户资料更新[refreshData@customer@refreshReplacer@ALL@deleteFormData@customer@name='李四'");
			AppRun.settle(3000);
			shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100).contentIntent.send();
			assertTrue(run.follow() instanceof DispalydetailFrom);
			AppRun.settle(3000);
		} finally {
			admin.disconnect();
			push.getXmppTcpConnectionInstance().disconnect();
		}
		assertEquals(1, count("select count(*) from customer where name = ?", name));
		// deleteFormData: the record the server dropped leaves this device too
		assertEquals(0, count("select count(*) from customer where name = '李四'"));
		assertEquals(1, count("select count(*) from OaReplacer where name = 'customer_level' and AfterVolue = '普通客户'"));
		assertEquals(3, count("select count(*) from OaReplacer where name = 'task_state'"));
	}
}
