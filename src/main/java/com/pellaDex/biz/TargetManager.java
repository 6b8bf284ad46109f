/*
 * Interprets action strings and carries them out. judge splits a chain such as
 * "goto:Form,list,1[^]finish" on "[^]", picks the first segment by the label before its first
 * colon, and hands it to a matching helper for navigation, dialogs, payment, sharing, login or
 * local DB saves and submits. Steps that finish at once call executeOtherTarget, which strips the
 * handled segment and runs the rest in a fresh TargetManager. Steps that finish later pass this
 * instance as ICallBack, so onSuccess resumes the chain. Form name, show type and the third field
 * are parsed into shared fields, and each parse overwrites the last.
 */
package com.pellaDex.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pay.PayBiz;
import com.rennonia.base.bean.DisPlayContent;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.features.DeviceCommand;
import com.rennonia.base.service.ManualOfflineDataManager;
import com.rennonia.base.service.WaitForSubmitDataManager;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.control.BaseActivity;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.AlertDialogUtils;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.DiaLogUtils;
import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.OtherLoginActivity;
import com.cymevo.yd.ThirdpartyShareActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件管理类，负责对发生的事件进行判断，并交给相应的Biz去处理
 */
public class TargetManager implements ICallBack {

	// 界面的context
	private Context mContext;
	/**
	 * Filled by getFormNameAndShowType from the first and second comma fields after the colon;
	 * every parse overwrites them, so handlers read them right after parsing.
	 */
	private String formName = "";
	private String showType = "";
	/**
	 * The whole chain this instance first received; it is set only while empty, so a recursive
	 * judge from register or changepwd leaves it holding the original chain, which onSuccess uses
	 * to find the rest.
	 */
	private String target;

	private MyApplication myApp;

	/**
	 * Payload for the current step, re-read from condition on each judge call and possibly
	 * rewritten by formatter.
	 */
	private String transferParams;
	private String showTypeSecond;

	private String showPage = "";
	/**
	 * Third comma field from the last parse; it keeps its earlier value when a target has only two
	 * fields.
	 */
	private String transfer = "";
	private String transferSecond;
	private TYPE ICallBackType;
	/**
	 * The segment being handled; onSuccess passes it to executeOtherTarget to strip it from
	 * target.
	 */
	private String oneTarget;
	/**
	 * The caller's map, shared down the chain and written to: submit paths put isNeedDialog,
	 * register and changepwd put suburl.
	 */
	Map<String, Object> condition;
	/** 存有填写的资料 */
	private List<SaveSubmitData> mSaveSubmitDataList;

	/**
	 * 事件管理类，负责对发生的事件进行判断，并交给相应的Biz去处理
	 * 
	 * @param context
	 *            界面的Context
	 * @param target
	 *            所有事件
	 * @param condition
	 * @param mSaveSubmitDataList
	 */
	public void judge(Context context, String target,
			Map<String, Object> condition,
			List<SaveSubmitData> mSaveSubmitDataList) {

		// mContext is kept for later callbacks; the application context is cast to MyApplication,
		// which holds the activity list and cache used below.
		mContext = context;
		this.mSaveSubmitDataList = mSaveSubmitDataList;
		this.condition = condition;

		myApp = (MyApplication) mContext.getApplicationContext();

		// A null or empty target is ignored entirely.
		if (!TextUtils.isEmpty(target)) {
			if (TextUtils.isEmpty(this.target)) {
				this.target = target;
			}
			// The delimiter [^] is regex-escaped; "goto:A,list,1[^]finish" gives
			// ["goto:A,list,1","finish"]. Only the first segment is used, the rest is found again
			// by string removal in executeOtherTarget.
			String[] targets = target.split("\\[\\^\\]");

			if (this.condition != null) {
				// When condition is null, transferParams keeps the value from an earlier call on
				// this instance.
				transferParams = (String) condition.get("transferParams");
			}

			// matchTarget compares only the label before the first colon, ignoring case, so
			// "GOTO:Orders,list,1" still reaches the goto branch.
			oneTarget = targets[0];

			// 有的事件中不存在传递数据，runtime[^]gooB,lg_order,10,$NEWGUID$
			// 这样的就要过滤掉
			if (!target.contains("submit")
					&& !TextUtils.isEmpty(transferParams)) {
				// The contains check is case-sensitive and covers the whole chain: any segment
				// with lowercase "submit" leaves transferParams raw, while "silenceSubmit" or
				// "saveWaitForSubmitData" alone still get formatted.
				SaveDatafieldsValue mSaveDatafieldsValue = (SaveDatafieldsValue) condition
						.get("SaveDatafieldsValue");
				transferParams = AnalyzeTransferParamsUtils.formatter(context,
						transferParams, mSaveDatafieldsValue);
			}

			// 手机拨号 tele:号码
			if (matchTarget(oneTarget, "tele")) {
				// tele, the share variants and qqchat are separate ifs outside the else-if chain;
				// labels match whole, so at most one branch in the method fires. With no number
				// the call is skipped, but the chain still continues.
				if (!TextUtils.isEmpty(transferParams)) {
					Uri uri = Uri.parse("tel:" + Uri.parse(transferParams));
					context.startActivity(new Intent(Intent.ACTION_CALL, uri));
				}
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			// 分享share:http://url$分享标题$分享文字
			if (matchTarget(oneTarget, "share")) {
				// The segment itself, not transferParams, goes through formatter, and everything
				// after its first colon becomes the share payload.
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				// Only the first colon separates the label, so a URL containing "http:" stays whole.
				String[] string = tgs.split(":", 2);
				if (string.length == 2) {
					// this is stored under "iCallback" in the static WXtempVariable map, which
					// onSuccess clears; sharing never continues the chain here, only through
					// onSuccess.
					MyApplication.WXtempVariable.put("iCallback", this);
					context.startActivity(new Intent().setClass(context,
							ThirdpartyShareActivity.class).putExtra(
							"transferParams", string[1]));
				}
			}
			
			// 分享微信share:http://url$分享标题$分享文字
			if (matchTarget(oneTarget, "shareWX")) {
				// Same as share but with shareType "WX"; "shareWX" is a distinct label because
				// matchTarget compares whole labels.
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				String[] string = tgs.split(":", 2);
				if (string.length == 2) {
					MyApplication.WXtempVariable.put("iCallback", this);
					context.startActivity(new Intent().setClass(context,
							ThirdpartyShareActivity.class).putExtra(
							"transferParams", string[1]).putExtra("shareType", "WX"));
				}
			}
			
			// 分享QQ
			if (matchTarget(oneTarget, "shareQQ")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				String[] string = tgs.split(":", 2);
				if (string.length == 2) {
					MyApplication.WXtempVariable.put("iCallback", this);
					context.startActivity(new Intent().setClass(context,
							ThirdpartyShareActivity.class).putExtra(
							"transferParams", string[1]).putExtra("shareType", "QQ"));
				}
			}
			
			// 分享微博
			if (matchTarget(oneTarget, "shareWB")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				String[] string = tgs.split(":", 2);
				if (string.length == 2) {
					MyApplication.WXtempVariable.put("iCallback", this);
					context.startActivity(new Intent().setClass(context,
							ThirdpartyShareActivity.class).putExtra(
							"transferParams", string[1]).putExtra("shareType", "WB"));
				}
			}

			// qq聊天
			if (matchTarget(oneTarget, "qqchat")) {
				// Unlike share, this splits on every colon, so the segment must be exactly
				// "qqchat:<number>"; any other shape does nothing.
				String[] string = oneTarget.split(":");
				if (string.length == 2) {
					if (isQQClientAvailable(context)) {
						// The number becomes the uin of QQ's chat URL; context must be an Activity
						// for the cast below.
						String url = "mqqwpa://im/chat?chat_type=wpa&uin="
								+ string[1];
						((Activity) context).startActivity(new Intent(
								Intent.ACTION_VIEW, Uri.parse(url)));

					} else {
						Toast.makeText(context, "请安装QQ", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

			if (matchTarget(oneTarget, "goto")) {
				// For "goto:Orders,list,5" this sets formName "Orders", showType "list" and
				// transfer "5"; the page itself receives transferParams, not transfer.
				getFormNameAndShowType(oneTarget);

				// condition is read without a null check, so goto needs a condition map.
				DisPlayContent disPlayContent = (DisPlayContent) condition
						.get("DisPlayContent");

				GoToBiz.getInstance().startAcitivity(mContext, formName,
						showType, showPage, transferParams, disPlayContent);

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);

			}

			else if (matchTarget(oneTarget, "dismissDialog")) {
				DiaLogUtils.getInstance().dismissDialog();
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "launchAPP")) {
				// The whole segment, label included, goes to LaunchAppBiz to parse.
				LaunchAppBiz.getInstance(mContext).launchApp(oneTarget);
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "alipay")) {
				// This branch parses nothing, so formName, showType and transfer are whatever the
				// last parse on this instance left; the payment payload is transferParams.
				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);
				PayBiz.getInstance().aliPay(mContext, transferParams,
						mconditionMap);
			}

			else if (matchTarget(oneTarget, "wxpay")) {
				// wxPay gets no callback argument; the callback is only handed over through
				// WXtempVariable.
				MyApplication.WXtempVariable.put("iCallback", this);
				PayBiz.getInstance().wxPay(mContext, transferParams);
			}

			else if (matchTarget(oneTarget, "finish")) {
				((Activity) mContext).finish();
				// Drops the last entry of DeleteActivity, the entry refresh and deviceCommand
				// treat as the current activity, keeping the list in step with the finished one.
				myApp.DeleteActivity.remove(myApp.DeleteActivity.size() - 1);
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "clearStacks")) {
				ClearStackBiz.getInstance(mContext).clearStacks(oneTarget);
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "homepage")) {
				// The third field is cached under the lowercased key "homepageindex", and the
				// activity stack is then cleared after the new page starts.
				getFormNameAndShowType(oneTarget);
				myApp.cacheValue.put("homePageIndex".toLowerCase(), transfer);

				DisPlayContent disPlayContent = (DisPlayContent) condition
						.get("DisPlayContent");
				GoToBiz.getInstance().startAcitivity(mContext, formName,
						showType, showPage, transferParams, disPlayContent);

				ClearStackBiz.getInstance(mContext).clearStacks("");

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "login")) {
				// The chain resumes in onSuccess, since this instance is passed as the callback.
				new LoginBiz(mContext).login(this, mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "aboutUs")) {
				DiaLogUtils.getInstance().showAboutUs(mContext);
				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "submit")) {
				// The formatted segment is parsed, so "submit:Order,newForm,1" gives formName
				// "Order", showType "newForm" and transfer "1".
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);

				// saveToDB4 reports through the static saveToDB4Succeed flag read just below; the
				// submit runs only when that save succeeded.
				new WaitForSubmitDataManager(mContext).saveToDB4(
						mconditionMap, condition);

				// Must be set before submitWaitData, which copies isNeedDialog from condition;
				// silenceSubmit sets "0" instead.
				condition.put("isNeedDialog", "1");

				if (WaitForSubmitDataManager.saveToDB4Succeed) {
					// Passes the raw oneTarget, so submitWaitData re-parses the unformatted
					// segment and overwrites the fields set above.
					submitWaitData(oneTarget, condition);
				}
			}

			else if (matchTarget(oneTarget, "silenceSubmit")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);

				new WaitForSubmitDataManager(mContext).saveToDB4(
						mconditionMap, condition);

				condition.put("isNeedDialog", "0");

				if (WaitForSubmitDataManager.saveToDB4Succeed) {
					submitWaitData(oneTarget, condition);
				}
			}

			else if (matchTarget(oneTarget, "saveManualOfflineData")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(context,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);
				// No executeOtherTarget here; any continuation depends on the iCallback in the
				// map.
				new ManualOfflineDataManager(mContext)
						.saveManualOfflineData(mconditionMap);
			}

			else if (matchTarget(oneTarget, "sendManualOfflineData")) {
				getFormNameAndShowType(oneTarget);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);
				// Sends from the database named by Get_DbName3, while submitWaitData uses
				// Get_DbName4.
				mconditionMap.put("dbName", myApp.Get_DbName3());
				new ManualOfflineDataManager(mContext)
						.sendManualOfflineData(mconditionMap);
			}

			else if (matchTarget(oneTarget, "copyDesignatedDataFormDB2toDB4")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(context,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				// Gets only the form fields, no list or callback, and the chain continues at once.
				new ManualOfflineDataManager(mContext)
						.copyDesignatedDataFormDB2toDB4(mconditionMap,
								condition);

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "saveWaitForSubmitData")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(mContext,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);
				// Unlike submit, the save result is not checked and the chain continues straight
				// away.
				new WaitForSubmitDataManager(mContext).saveToDB4(
						mconditionMap, condition);

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "modifyWaitForSubmitData")) {
				String tgs = AnalyzeTransferParamsUtils.formatter(context,
						oneTarget, null);
				getFormNameAndShowType(tgs);

				Map<String, Object> mconditionMap = new HashMap<String, Object>();
				mconditionMap.put("formName", formName);
				mconditionMap.put("showType", showType);
				mconditionMap.put("transferParams", transfer);
				mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
				mconditionMap.put("iCallbackType", ICallBackType);
				mconditionMap.put("iCallback", this);
				new WaitForSubmitDataManager(mContext)
						.modifyDB4(mconditionMap, condition);

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "clearWaitForSubmitData")) {
				new WaitForSubmitDataManager(mContext).clearDB4();

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "delete")) {
				// 此处不处理
			}

			else if (matchTarget(oneTarget, "refresh")) {
				// Only a BaseActivity or AllTabActivity at the end of DeleteActivity is refreshed,
				// and the chain stops after refresh.
				Activity activity = myApp.DeleteActivity.get(myApp.DeleteActivity.size() - 1);
				if (activity instanceof BaseActivity) {
					((BaseActivity) activity).refresh();
				} else if (activity instanceof AllTabActivity) {
					((AllTabActivity) activity).refresh();
				}
			}

			else if (matchTarget(oneTarget, "setForm")) {
				// 此处不处理
			}

			else if (matchTarget(oneTarget, "exit")) {
				// 此处不处理
			}

			else if (matchTarget(oneTarget, "register")) {
				// Rewrites "register:User,newForm,x" to "submit:User,newForm,x" and re-enters
				// judge on this instance with suburl set, so the submit branch handles it;
				// executeOtherTarget later maps "submit" back to "register" to strip it from the
				// original chain.
				oneTarget = "submit" + oneTarget.substring("register".length());
				condition.put("suburl", "userRegister.aspx");
				judge(context, oneTarget, condition, mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "deviceCommand")) {
				Activity activity = myApp.DeleteActivity.get(myApp.DeleteActivity.size() - 1);
				DeviceCommand deviceCommand = new DeviceCommand();
				// DeviceCommand receives the whole chain, not just this segment.
				deviceCommand.analyseTarget(activity, target);
				executeOtherTarget(mContext, oneTarget, target, condition,	mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "showDialog")) {
				getFormNameAndShowType(oneTarget);

				DiaLogUtils.getInstance().showDialog(mContext, formName,
						showType, transferParams);

				executeOtherTarget(mContext, oneTarget, target, condition,
						mSaveSubmitDataList);
			}

			else if (matchTarget(oneTarget, "updateDatabase")) {

				// 更新数据库
				UpdateDataBaseBiz.getInstance(context).updateDataBase();

			}

			// 什么都不做
			else if (matchTarget(oneTarget, "empty")) {
				LogUtils.logE("事件管理", "空白动作指令,什么都不做也不要做");
			}

			// 退出
			else if (matchTarget(oneTarget, "logout")) {
				// The chain waits for the dialog: it continues only after confirmation (whichId
				// 0), and cancel ends it.
				AlertDialogUtils.showTrueOfFalseeDialog(
						context,
						"您确定退出登录吗？",
						"确定",
						"取消",
						new AlertDialogUtils.CallBack() {

							@Override
							public void onCall(AlertDialog dialog, int whichId) {
								AlertDialogUtils.dismissAlertDialog(dialog);
								switch (whichId) {
								// 确定
								case 0:
									LogoutBiz
											.getInstance(context)
											.clearLoginAccountInfomation();
									executeOtherTarget(mContext, oneTarget,
											target, condition,
											mSaveSubmitDataList);
									break;
								case 1:
									// 什么都不做
								default:
									break;
								}
							}
						});
			}

			else if (matchTarget(oneTarget, "logoutRestart")) {
				// On confirm the login is cleared and the app restarted; this branch never
				// continues the chain.
				AlertDialogUtils.showTrueOfFalseeDialog(
						context,
						"您确定退出并重新登录？",
						"确定",
						"取消",
						new AlertDialogUtils.CallBack() {

							@Override
							public void onCall(AlertDialog dialog, int whichId) {
								AlertDialogUtils.dismissAlertDialog(dialog);
								switch (whichId) {
								// 确定
								case 0:
									LogoutBiz
										.getInstance(context)
										.clearLoginAccountInfomation();
									ProgressBiz.getInstance(context).restartProgress();
									break;
								case 1:
									// 什么都不做
								default:
									break;
								}
							}
						});

			}

			// 验证目标页面是否需要用户登陆
			else if (matchTarget(oneTarget, "isNeedLogin")) {
				// checkLogin gets the whole segment; the rest of the chain runs only when it
				// returns true.
				boolean isLogin = new LoginBiz(context).checkLogin(oneTarget);
				if (isLogin) {
					executeOtherTarget(mContext, oneTarget, target, condition,
							mSaveSubmitDataList);
				}
			}

			// 修改密码
			else if (matchTarget(oneTarget, "changepwd")) {
				// Same rewrite as register, with suburl "UpdatePwd.aspx"; executeOtherTarget maps
				// "submit" back to "changepwd".
				oneTarget = "submit" + oneTarget.substring("changepwd".length());
				condition.put("suburl", "UpdatePwd.aspx");

				judge(context, oneTarget, condition, mSaveSubmitDataList);
			}

			// qq登录
			else if (matchTarget(oneTarget, "qqlogin")) {
				context.startActivity(new Intent().setClass(context,
						OtherLoginActivity.class).putExtra("type", "qq"));
				// The three login branches differ only in the "type" extra, and each stores this
				// screen's context on the application.
				myApp.setLoginPageContext(context);
			}

			// 微信登录
			else if (matchTarget(oneTarget, "wxlogin")) {
				myApp.setLoginPageContext(context);
				context.startActivity(new Intent().setClass(context,
						OtherLoginActivity.class).putExtra("type", "wx"));
			}

			// 微博登录
			else if (matchTarget(oneTarget, "wblogin")) {
				myApp.setLoginPageContext(context);
				context.startActivity(new Intent().setClass(context,
						OtherLoginActivity.class).putExtra("type", "wb"));
			}

		}
	}

	/**
	 * 提交表单数据
	 * 
	 * @param target
	 */
	private void submitData(String target) {
		// Unlike submitWaitData, this sends the in-memory mSaveSubmitDataList through
		// SubmitBiz.submitData, with no dbName, suburl or isNeedDialog.
		getFormNameAndShowType(target);
		// 包装一下
		Map<String, Object> mconditionMap = new HashMap<String, Object>();
		mconditionMap.put("formName", formName);
		mconditionMap.put("showType", showType);
		mconditionMap.put("transferParams", transfer);
		mconditionMap.put("savesubmitdatalist", mSaveSubmitDataList);
		mconditionMap.put("iCallbackType", ICallBackType);
		mconditionMap.put("iCallback", this);
		SubmitBiz.getInstance().submitData(mContext, mconditionMap);
	}

	/**
	 * 提交等待提交数据库中的数据
	 * 
	 * @param target
	 * @param condition
	 */
	private void submitWaitData(String target, Map<String, Object> condition) {
		// Parses the segment again, then names the DB4 database and copies suburl and isNeedDialog
		// from condition; each is null when the caller never put it.
		getFormNameAndShowType(target);
		// 包装一下
		Map<String, Object> mconditionMap = new HashMap<String, Object>();
		mconditionMap.put("formName", formName);
		mconditionMap.put("showType", showType);
		mconditionMap.put("transferParams", transfer);
		mconditionMap.put("iCallbackType", ICallBackType);
		mconditionMap.put("iCallback", this);
		mconditionMap.put("dbName", myApp.Get_DbName4());
		mconditionMap.put("suburl", condition.get("suburl"));
		mconditionMap.put("isNeedDialog", condition.get("isNeedDialog"));
		SubmitBiz.getInstance().submitWaitData(mContext, mconditionMap);
	}

	/**
	 * 判断规定的事件与目标事件是否一样
	 * 
	 * @param wholeTarget
	 * @param targetLabel
	 * @return
	 */
	private boolean matchTarget(String wholeTarget, String targetLabel) {
		boolean result = false;
		// Only the text before the first colon counts, compared ignoring case: "Share:x" matches
		// "share" but "shareWX:x" does not, and a segment with no colon such as "finish" is its
		// own label.
		String wholeLabel = wholeTarget.split(":")[0];
		if (wholeLabel.equalsIgnoreCase(targetLabel)) {
			result = true;
		}
		return result;
	}

	/**
	 * 解析成页面名,显示类型
	 * 
	 * @param target
	 */
	private void getFormNameAndShowType(String target) {
		try {
			// Takes the text between the first and second colon and splits it on commas. With only
			// two fields, formName and showType are set before the index error and transfer keeps
			// its old value; with no colon nothing changes.
			String[] fs = target.split(":")[1].split(",");
			formName = fs[0];
			showType = fs[1];
			transfer = fs[2];
		} catch (Exception e) {
			e.printStackTrace();
			// For a "register" segment that fails to parse, the form name comes from the first
			// saved entry and showType becomes "newForm"; this needs a non-empty
			// mSaveSubmitDataList.
			if (matchTarget(target, "register")) {
				formName = mSaveSubmitDataList.get(0).getFormName();
				showType = "newForm";
			}
		}
	}

	@Override
	public void onSuccess(TYPE type) {
		// Clears every entry of the shared static map, including the stored iCallback, before
		// continuing with the fields judge saved.
		if (!MyApplication.WXtempVariable.isEmpty()) {
			MyApplication.WXtempVariable.clear();
		}
		// 接着执行其他动作
		executeOtherTarget(mContext, oneTarget, target, condition,
				mSaveSubmitDataList);
	}

	/**
	 * A failed step ends the chain: nothing further runs.
	 */
	@Override
	public void onFail(TYPE type) {

	}

	/**
	 * 解析要跳转的页面名及显示样式和传递的参数
	 * 
	 * @param context
	 * @param target
	 * @param transferParams
	 * @return Map["formName"] , Map["showType"] , Map["showPage"] ,
	 *         Map["transferParams"]
	 */
	public Map<String, Object> showDiaLog(Context context, String target,
			String transferParams) {
		// Parses target into the shared fields and returns them with the given transferParams;
		// showPage is the field's initial empty string, since nothing in this class assigns it.
		mContext = context;

		getFormNameAndShowType(target);
		Map<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("formName", formName);
		mMap.put("showType", showType);
		mMap.put("showPage", showPage);
		mMap.put("transferParams", transferParams);
		return mMap;
	}

	/**
	 * 将某一句动作指令中的事件及params与其他动作指令分离开并执行
	 */
	private void executeOtherTarget(Context context, String oneTarget,
			String wholeTarget, Map<String, Object> condition,
			List<SaveSubmitData> mSaveSubmitDataList) {
		// When the whole chain names register or changepwd, the rewritten "submit" segment is
		// mapped back to its original label so it can be found in wholeTarget.
		String otherTarget = "";

		// 找到程序里面事件的，比如register
		if (wholeTarget.contains("register")) {
			oneTarget = oneTarget.replace("submit", "register");
		} else if (wholeTarget.contains("changepwd")) {
			oneTarget = oneTarget.replace("submit", "changepwd");
		}

		// Removes the handled segment with its delimiter on either side: for
		// "goto:A,list,1[^]finish" and oneTarget "goto:A,list,1" the rest is "finish". A lone
		// segment matches neither form, so nothing follows; replace removes every identical copy.
		if (wholeTarget.contains(oneTarget + "[^]")) {
			otherTarget = wholeTarget.replace(oneTarget + "[^]", "");
		} else if (wholeTarget.contains("[^]" + oneTarget)) {
			otherTarget = wholeTarget.replace("[^]" + oneTarget, "");
		}

		if (!TextUtils.isEmpty(otherTarget)) {
			// A fresh instance runs the rest, so its own target and callback state start empty.
			new TargetManager().judge(context, otherTarget, condition,
					mSaveSubmitDataList);
		}
	}

	/** 检查手机上是否安装了QQ **/
	public static boolean isQQClientAvailable(Context context) {
		// Scans every installed package for the QQ package name: true on the first match, false
		// when the list is null or has no match.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
