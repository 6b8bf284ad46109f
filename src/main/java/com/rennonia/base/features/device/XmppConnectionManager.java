package com.rennonia.base.features.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.rennonia.base.features.ParentDevice;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.DiaLogUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SymbolTransferUtil;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.DispalydetailFrom;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

public class XmppConnectionManager extends ParentDevice implements XMPP, ConnectionListener, ChatManagerListener, ChatMessageListener, ReceiptReceivedListener, StanzaListener, StanzaFilter {

    private final String TAG = XmppConnectionManager.class.getName();

    private static XmppConnectionManager instance;

    private static XMPPTCPConnection xmppTcpConnectionInstance;

    private String openfireUserName;

    private String openfirePassword;

    private String openfireServer;

    private int openfirePort;

    private String openfireServerName;

    public XmppConnectionManager() {
        instance = this;
    }

    private XmppConnectionManager(Context context) {
        init(context, null);
    }

    public synchronized void setXmppTcpConnectionInstance(XMPPTCPConnection connection) {
        xmppTcpConnectionInstance = connection;
    }

    public synchronized XMPPTCPConnection getXmppTcpConnectionInstance() {
        return xmppTcpConnectionInstance;
    }

    public static synchronized XmppConnectionManager getInstance(Context context) {
        if (instance == null) {
            if (instance == null) {
                instance = new XmppConnectionManager(context);
            }
        }
        return instance;
    }

    public void login() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    openfireUserName = myApplication.getString("CompanyId") + "_" + myApplication.getString("UserName") + "_android";
                    openfirePassword = "<openfire-password>";
                    openfireServer = MyApplication.mOaSystemSettingBean.getOpenfireServerAddress();
                    openfirePort = Integer.parseInt(MyApplication.mOaSystemSettingBean.getOpenfirePort());
                    openfireServerName = MyApplication.mOaSystemSettingBean.getOpenfireServerName();
                    login(openfireUserName, openfirePassword, openfireServer);

                } catch (XMPPException e) {
                    e.printStackTrace();
                    LogUtils.logW(TAG, "XMPPException: " + e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logW(TAG, "IOException: " + e.toString());
                } catch (SmackException e) {
                    e.printStackTrace();
                    LogUtils.logW(TAG, "SmackException: " + e.toString());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtils.logW(TAG, "InterruptedException: " + e.toString());
                }

            }
        }
        ).start();


    }

    public void disconnect() {
        if (getXmppTcpConnectionInstance() != null) {
            if (getXmppTcpConnectionInstance().isConnected()) {
                LogUtils.logI(TAG, "服务器立即断开与服务器的链接");
                getXmppTcpConnectionInstance().disconnect();
                LogUtils.logI(TAG, "服务器目前连接状态" + getXmppTcpConnectionInstance().isConnected());
            }

        }

    }

    @Override
    public void connectOpenfireServer(String serverIP) throws IOException, XMPPException, SmackException, InterruptedException {
        XMPPTCPConnectionConfiguration xmppConfigBuilder = XMPPTCPConnectionConfiguration.builder()
                .setHostAddress(InetAddress.getByName(serverIP))
                .setConnectTimeout(2500)
                .setDebuggerEnabled(true)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setPort(openfirePort)
                .setSendPresence(true)
                .setServiceName(JidCreate.domainBareFrom(openfireServerName))
                .build();
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true);
        setXmppTcpConnectionInstance(new XMPPTCPConnection(xmppConfigBuilder));
        getXmppTcpConnectionInstance().connect();

    }

    @Override
    public void login(String userName, String password, String serverIp) throws XMPPException, IOException, SmackException, InterruptedException {
        if (getXmppTcpConnectionInstance() != null) {
            if (getXmppTcpConnectionInstance().isConnected()) {
                LogUtils.logI(TAG, "服务器当前连接状况" + getXmppTcpConnectionInstance().isConnected());
            } else {//未连接
                LogUtils.logI(TAG, "服务器未连接,现在连");
                connectOpenfireServer(serverIp);
                LogUtils.logI(TAG, "服务器连接结果" + getXmppTcpConnectionInstance().isConnected());
            }
        } else {//某些情况下实例都没有,当然未连接喽
            LogUtils.logI(TAG, "服务器未连接,现在连");
            connectOpenfireServer(serverIp);
            LogUtils.logI(TAG, "服务器连接结果" + getXmppTcpConnectionInstance().isConnected());
        }
        //连接上后登陆
        if (!getXmppTcpConnectionInstance().isAuthenticated()) {
            LogUtils.logI(TAG, "服务器未登陆,现在登陆");
            LogUtils.logI(TAG, "正在用登陆:" + userName);
            getXmppTcpConnectionInstance().login(userName, password);
            LogUtils.logI(TAG, "服务器登陆结果" + getXmppTcpConnectionInstance().isAuthenticated());
            setStatu(getXmppTcpConnectionInstance(), Presence.Type.available, "I m Online");
            setTheXmppListeners();
        } else {
            LogUtils.logI(TAG, "服务器登录状况" + getXmppTcpConnectionInstance().isAuthenticated());
            setStatu(getXmppTcpConnectionInstance(), Presence.Type.available, "I m Online");

        }

    }

    @Override
    public boolean userRegister(String userName, String password, String serverIp) throws SmackException, XMPPException, IOException, InterruptedException {
        boolean isSupportCreateNewAccount = false;
        if (getXmppTcpConnectionInstance() != null) {
            if (getXmppTcpConnectionInstance().isConnected()) {
                LogUtils.logI(TAG, "XMPP注册: 服务器当前连接状况" + getXmppTcpConnectionInstance().isConnected());
                AccountManager accountManager = getAccountManager();

                if (accountManager == null) {
                    Log.e(TAG, "userRegister: accountManager == null");
                } else {
                    isSupportCreateNewAccount = accountManager.supportsAccountCreation();
                    if (!isSupportCreateNewAccount) {
                        Log.e(TAG, "userRegister: isSupportCreateNewAccount =" + isSupportCreateNewAccount);
                    } else {
                        HashMap<String, String> attributes = getAccountAttibutes();
                        accountManager.sensitiveOperationOverInsecureConnection(true);
                        accountManager.createAccount(Localpart.from(userName), password, attributes);
                        isSupportCreateNewAccount = true;//创建新账户成功
                    }
                }
            } else {//未连接
                LogUtils.logI(TAG, "XMPP注册: 服务器未连接,不管了");
            }
        } else {
            LogUtils.logI(TAG, "XMPP注册: 服务器未连接,不管了");
        }
        return isSupportCreateNewAccount;
    }

    @Override
    public void setStatu(XMPPTCPConnection connection, Presence.Type type, String statuString) throws SmackException.NotConnectedException, InterruptedException {
        Presence presence = new Presence(type);
        presence.setStatus(statuString);
        connection.sendStanza(presence);
    }

    @Override
    public AccountManager getAccountManager() {
        AccountManager accountManager = AccountManager.getInstance(getXmppTcpConnectionInstance());
        return accountManager;
    }

    @Override
    public HashMap<String, String> getAccountAttibutes() {
        HashMap<String, String> attributes = new HashMap<String, String>();
        attributes.put("name", "");
        attributes.put("first", "temporaryNotSupport");
        attributes.put("last", "temporaryNotSupport");
        attributes.put("city", "temporaryNotSupport");
        attributes.put("state", "temporaryNotSupport");
        attributes.put("zip", "temporaryNotSupport");
        attributes.put("phone", "");
        attributes.put("url", "temporaryNotSupport");
        attributes.put("remove", "temporaryNotSupport");
        attributes.put("misc", "");

        attributes.put("registertime", String.valueOf(System.currentTimeMillis()));
        return attributes;
    }


    private DeliveryReceiptManager drm;

    private void setTheXmppListeners() {
        getChatManager().addChatListener(this);
        getXmppTcpConnectionInstance().addConnectionListener(this);
        drm = DeliveryReceiptManager.getInstanceFor(getXmppTcpConnectionInstance());
        drm.addReceiptReceivedListener(this);
        getXmppTcpConnectionInstance().addAsyncStanzaListener(this, this);

    }

    private void removeTheXmppListeners() {
        getChatManager().removeChatListener(this);
        getXmppTcpConnectionInstance().removeConnectionListener(this);
        drm.removeReceiptReceivedListener(this);
        getXmppTcpConnectionInstance().removeAsyncStanzaListener(this);
    }

    private Notification notification;

    public void manager(final String fromname, final String message) {
        String tickertext = "收到" + fromname.split("@")[0] + "一条消息";
        String titel = message.split("\\[")[0];
        Log.e("tag", "message====" + message);
        MyApplication.message = message;
        int icon = R.drawable.icon8;
        myApplication.putString("DetailTitel", "系统推送消息");
        myApplication.putString("Detailcontent", titel);

        Intent intent = new Intent(mContext, DispalydetailFrom.class);
        Bundle b = new Bundle();
        b.putString("Titel", "系统推送消息");
        b.putString("content", message);
        intent.putExtras(b);
        NotificationManager mn = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // since Android 8 a notification shows only in a channel
        if (Build.VERSION.SDK_INT >= 26) {
            mn.createNotificationChannel(new NotificationChannel("push", "系统推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notification = new NotificationCompat.Builder(mContext, "push").setSmallIcon(icon).setTicker(tickertext)
                .setContentTitle("系统推送消息").setContentText(titel).setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(mContext, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).build();
        try {
            mn.notify(100, notification);
        } catch (Exception ee) {
        }

        Activity activity = myApplication.DeleteActivity.get(myApplication.DeleteActivity.size() - 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        myApplication.DeleteActivity.get(myApplication.DeleteActivity.size() - 1));
                dialog.setTitle("系统推送消息");
                dialog.setMessage(message);
                dialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                try {
                    dialog.show();
                } catch (Exception ee) {
                    Log.e("tag", ee.toString());
                }
            }
        });

    }

    private void showOperableDialog(String msgBody) {
        LogUtils.logE(TAG, msgBody);
        msgBody = msgBody.replace("╔dialogOperableView╗", "");
        String[] showInfo = msgBody.split("╝");
        int num = showInfo.length;

        String formName = showInfo[0];
        String showType = showInfo[1];
        String transferParams = "";
        if (num > 2) {
            transferParams = showInfo[2];
        }
        Activity activity = myApplication.DeleteActivity.get(myApplication.DeleteActivity.size() - 1);
        DiaLogUtils.getInstance().showDialog(activity, formName, showType, transferParams);
    }

    //////////////////////下面Xmpp回调事件////////////////////////////

    @Override
    public void connected(XMPPConnection connection) {
        LogUtils.logI(TAG, "connected: ");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        LogUtils.logI(TAG, "authenticated: ");
    }

    @Override
    public void connectionClosed() {
        LogUtils.logI(TAG, "connectionClosed: ");
        removeTheXmppListeners();
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogUtils.logI(TAG, "connectionClosedOnError: " + e.toString());
        removeTheXmppListeners();
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtils.logI(TAG, "reconnectionSuccessful: ");
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogUtils.logI(TAG, "reconnectingIn: " + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.logI(TAG, "reconnectionFailed: " + e.toString());
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        LogUtils.logI(TAG, "chatCreated: createdLocally=" + createdLocally);
        chat.addMessageListener(this);
    }

    @Override
    public void processMessage(Chat chat, Message message) {

        //获取发自哪个JID
        Jid jid = message.getFrom();
        String JIDFromUserSendMsg = jid.toString();
        if (JIDFromUserSendMsg.contains("/")) {
            JIDFromUserSendMsg = JIDFromUserSendMsg.split("/")[0];
        }


        //获取消息内容
        String receivedMsg = message.getBody();
        receivedMsg = SymbolTransferUtil.restore(receivedMsg);


        //获取subject作为发送用户名称
        String userNameFrom = message.getSubject();

        if (userNameFrom == null || userNameFrom.trim().equals("")) {
            userNameFrom = JIDFromUserSendMsg.split("@")[0];
        }

        if (receivedMsg != null) {
            LogUtils.logI(TAG, "processMessage: receivedMsg=" + receivedMsg + " id:" + message.getStanzaId());
        }

        System.out.println(JIDFromUserSendMsg + ":" + receivedMsg);
        if (receivedMsg.equals("GetLocation") || receivedMsg.equals("UpdataReplacer")) {
            // these commands are ignored here
        } else if (receivedMsg.startsWith("deviceCommand:")) {
            final String finalReceivedMsg = receivedMsg;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TargetManager targetManager = new TargetManager();
                    targetManager.judge(mContext, finalReceivedMsg, null, null);
                }
            });
        } else if (receivedMsg.startsWith("╔dialogOperableView╗")) {
            final String msgBody = receivedMsg;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOperableDialog(msgBody);
                }
            });
        } else {//默认是管理员发的消息
            if (TextUtilsOA.equalsIgnoreCase(userNameFrom, "admin")) {
                manager(JIDFromUserSendMsg, receivedMsg);
            } else {
                LogUtils.logI("2333", chat.toString() + "  " + message.toString());
            }
        }
    }

    @Override
    public ChatManager getChatManager() {
        return ChatManager.getInstanceFor(getXmppTcpConnectionInstance());
    }

    @Override
    public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException {
        LogUtils.logI(TAG, "processStanza:" + packet.toString());

    }

    @Override
    public void onReceiptReceived(Jid fromJid, Jid toJid, String receiptId, Stanza receipt) {
        LogUtils.logI(TAG, "onReceiptReceived:" + fromJid.toString() + "  " + toJid.toString() + "  " + receiptId.toString() + "  " + receipt.toString());

    }


    @Override
    public boolean accept(Stanza stanza) {
        LogUtils.logI(TAG, "stanza:" + stanza.toString());
        return stanza instanceof Message;
    }


}
