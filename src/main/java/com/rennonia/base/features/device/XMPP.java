/*
 * Declares the operations an XMPP client layer offers over Smack: connecting to a server,
 * registering and logging in a user, reading account attributes, reaching the chat and account
 * managers, and changing presence.
 */
package com.rennonia.base.features.device;

import java.io.IOException;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqregister.AccountManager;

public interface XMPP {

	/**
	 * Takes the server address as one string; failures surface as the declared checked exceptions.
	 */
	public void connectOpenfireServer(String URL)
			throws IOException, XMPPException, SmackException,
			InterruptedException;

	/**
	 * Reports its outcome as a boolean, in addition to the declared exceptions.
	 */
	public boolean userRegister(String userId, String password, String mobile)
			throws SmackException, XMPPException, IOException,
			InterruptedException;

	public void login(String userName, String password, String resources)
			throws XMPPException, IOException, SmackException,
			InterruptedException;

	/**
	 * Attributes are returned as a string-to-string map.
	 */
	public HashMap<String, String> getAccountAttibutes();

	public ChatManager getChatManager();

	/*
	 * Method name: getAccountManager param: return value: AccountManager
	 * detailed description：获取到accountManager
	 */
	public AccountManager getAccountManager();

	/*
	 * Method name: setStatu param: XMPPTCPConnection connection, Type
	 * available, String message return value: detailed description：改变聊天状态
	 */
	public void setStatu(XMPPTCPConnection connection, Presence.Type available,
			String message) throws SmackException.NotConnectedException, InterruptedException;

}
