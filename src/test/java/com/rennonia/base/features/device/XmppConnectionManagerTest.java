package com.rennonia.base.features.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.DispalydetailFrom;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;

/**
 * The push channel against the XMPP server on 127.0.0.1:5222 (build/xmpp.sh): the app logs in from the menu entry
 * 消息推送 as the guest (1_youke_android); the server's admin sends it messages.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppConnectionManagerTest {

	private XMPPTCPConnection admin;

	private XMPPTCPConnection app() {
		return XmppConnectionManager.getInstance(AppRun.app()).getXmppTcpConnectionInstance();
	}

	/** Opens the push channel from the menu and sends it the text as admin. */
	private AppRun push(String text) throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("消息推送");
		for (int i = 0; i < 50 && (app() == null || !app().isAuthenticated()); i++) {
			AppRun.settle(200);
		}
		assertTrue(app() != null && app().isAuthenticated());
		admin = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("127.0.0.1").setPort(5222)
				.setXmppDomain("localhost").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
				.setUsernameAndPassword("admin", "123").build());
		admin.connect().login();
		ChatManager.getInstanceFor(admin).createChat(JidCreate.entityBareFrom("1_youke_android@localhost")).sendMessage(text);
		AppRun.settle(3000);
		return run;
	}

	@After
	public void close() {
		if (admin != null) {
			admin.disconnect();
		}
		if (app() != null) {
			app().disconnect();
		}
	}

	@Test
	public void adminMessageShowsItsNotificationThatOpensTheDetail() throws Exception {
		AppRun run = push("明天九点开会");
		Notification n = shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
		assertNotNull(n);
		n.contentIntent.send();
		Activity detail = run.follow();
		assertTrue(detail instanceof DispalydetailFrom);
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("明天九点开会"));
	}

	@Test
	public void deviceCommandRunsItsChain() throws Exception {
		push("deviceCommand:XmppConnectionManager$disconnect$[{}]");
		assertFalse(app().isConnected());
	}
}
