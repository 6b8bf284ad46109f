/*
 * Adds a form button that photographs an ID card, bank card, driver's license or vehicle license
 * and fills other form fields from the Baidu OCR SDK's recognition result. createView builds and
 * styles the button and starts asynchronous SDK authentication with the API and secret keys from
 * the app settings; only after that succeeds is the OCR click listener attached. A click either
 * runs a configured target or launches CameraActivity on the newest activity in
 * MyApplication.DeleteActivity, picking the card kind from the attribute type or from a choice
 * dialog. onActivityResult routes the photo to a recognizer by request code 102, 103 or 104, and
 * for 102 by the contentType extra as well. Each recognizer writes fields into the shared
 * MyApplication.cacheValue map, and onResetValue then pushes the matching cached values to the
 * views registered in mSaveSubmitDataList.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.view.chat.FileUtils;
import com.pellaDex.interfaces.ICallBackTemplate;
import com.pellaDex.utils.AlertDialogUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ProgressDialogUtil;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 基于百度AI OCR 的识别按钮
 */
public class OCR extends ParentView {

	/**
	 * Log tag built from the class's fully qualified name.
	 */
	private final String TAG = OCR.class.getName();
	/**
	 * Kept as a field because the asynchronous authentication callbacks attach click listeners to
	 * this same button after createView has returned.
	 */
	private Button button;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);//这句子方法要在获得各种基本参数之前运行
		// Must be assigned before initAccessTokenWithAkSk, whose request and callbacks use
		// mMyApplication.
		mMyApplication = (MyApplication)context.getApplicationContext();
		// 用AK和SK初始化OCR
		initAccessTokenWithAkSk();
		button = new Button(context);
		button.setTextColor(context.getResources().getColor(android.R.color.black));
		button.setTextColor(Color.WHITE);

		if (attributeBean.isDefault()) {
			// -2 is WRAP_CONTENT in both directions, so a default-styled button sizes itself to
			// its text.
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(-2,-2);
			button.setLayoutParams(mLayoutParams);
		} else {
			String content = attributeBean.getContent();
			String title = attributeBean.getTitle();
			// The content attribute takes priority as the label; the title is used only when
			// content is null or empty.
			if (!TextUtils.isEmpty(content)) {
				button.setText(content);
			} else {
				button.setText(title);
			}
			int textColor = attributeBean.getTextColor();
			// Zero means "not configured", so a textColor of 0 keeps the white set above.
			if (textColor != 0) {
				button.setTextColor(textColor);
			}
			float textSize = attributeBean.getTextSize();
			if (textSize != 0) {
				// The configured size is rescaled from the screen width, height and density before
				// it is applied.
				button.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,textSize,MyApplication.densityDPI));
			}
			String gravity = attributeBean.getGravity();
			if(!TextUtils.isEmpty(gravity)){
				button.setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
			}
			button.setPadding(0,0,0,0);
		}
		setView(button,this);
		return button;
	}

	@Override
	public void setChildViewAttribute() {

	}

	@Override
	protected void initListener(View view) {
		// A non-empty target replaces OCR entirely: the click runs executeTarget and no camera is
		// opened.
		String target = dfBean.getTarget();
		if (!TextUtils.isEmpty(target)) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					executeTarget(target, context, sdv);
				}
			});
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type is read at click time, not when the listener is set. An empty type
					// opens the chooser dialog. Matching ignores case, and a type matching none of
					// the five names makes the click do nothing.
					String type = attributeBean.getType();
					if (TextUtils.isEmpty(type)) {
						createOCRDialog();
					} else {
						if (TextUtilsOA.equalsIgnoreCase(type, "identityFront")) {
							//身份证正面
							identityFrontOCR();
						} else if (TextUtilsOA.equalsIgnoreCase(type, "identityRear")) {
							//身份证反面
							identityRearOCR();
						} else if (TextUtilsOA.equalsIgnoreCase(type, "bankCard")) {
							//银行卡
							bankCardOCR();
						} else if (TextUtilsOA.equalsIgnoreCase(type, "driversLisence")) {
							//驾驶证
							driversLisenceOCR();
						} else if (TextUtilsOA.equalsIgnoreCase(type, "vehicleLicense")) {
							//行驶证
							vehicleLicenseOCR();
						}
					}
				}
			});
		}

	}

	/**
	 * 创建ocr选择对话框
	 */
	private void createOCRDialog() {
		// The indexes match the array order: 0 to 4 start the camera for that card kind and then
		// close the dialog, while 5 ("返回") only closes it.
		AlertDialogUtils.showSingleChoiceDialog(context, "请选择扫描卡片类型", new String[]{"身份证正面","身份证反面","银行卡","驾驶证","行驶证", "返回"}, new AlertDialogUtils.CallBack() {
			@Override
			public void onCall(AlertDialog dialog, int which) {
				switch (which) {
					case 0:
						//身份证正面
						identityFrontOCR();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 1:
						//身份证反面
						identityRearOCR();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 2:
						//银行卡
						bankCardOCR();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 3:
						//驾驶证
						driversLisenceOCR();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 4:
						//行驶证
						vehicleLicenseOCR();
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
					case 5:
						AlertDialogUtils.dismissAlertDialog(dialog);
						break;
				}
			}
		});
	}


	/**
	 * This and the following lifecycle hooks are required by ParentView but do nothing in this
	 * view.
	 */
	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		// Returning false leaves the key event unconsumed, so the host activity handles it as
		// usual.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 身份证、银行卡回调
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String contentType = data.getStringExtra("contentType");
				// Built with the same FileUtils.getSaveFile call that supplied outputFilePath to
				// the camera, so the recognizer reads the file the capture was written to.
				String filePath = FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath();
				if (!TextUtils.isEmpty(contentType)) {
					// The progress dialog is shown only once a usable contentType is present. Each
					// recognizer's result or error callback closes it.
					ProgressDialogUtil.showPrgressDialog(context, "正在识别信息，请稍候", ProgressDialogUtil.ONLY_ONE_TIME);
					if ("IDCardFront".equals(contentType)) {
						recIDCard("front", filePath);
					} else if ("IDCardBack".equals(contentType)) {
						recIDCard("back", filePath);
					} else if ("bankCard".equals(contentType)) {
						recCreditCard(filePath);
					}
				}
			}
		}

		// 驾驶证回调
		if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
			ProgressDialogUtil.showPrgressDialog(context, "正在识别信息，请稍候", ProgressDialogUtil.ONLY_ONE_TIME);
			String filePath = FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath();
			recDrivingCard(filePath);
		}

		// 行驶证回调
		if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
			ProgressDialogUtil.showPrgressDialog(context, "正在识别信息，请稍候", ProgressDialogUtil.ONLY_ONE_TIME);
			String filePath = FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath();
			recVehicleCard(filePath);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}


	/*******
	 * 身份证识别
	 **********/
	private void identityFrontOCR() {
		// 身份证识别
		Intent intent = new Intent(context, CameraActivity.class);
		// The output path and contentType are read back in onActivityResult, which needs both to
		// route the photo.
		intent.putExtra("outputFilePath", FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath());
		intent.putExtra("contentType", "IDCardFront");
		// The camera is started from the last activity in DeleteActivity, so that list must not be
		// empty when the button is clicked.
		mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 102);
	}

	private void identityRearOCR() {
		// 身份证识别
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("outputFilePath", FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath());
		intent.putExtra("contentType", "IDCardBack");
		mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 102);
	}

	/*******
	 * 银行卡识别
	 **********/
	private void bankCardOCR() {
		// 银行卡识别
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("outputFilePath", FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath());
		intent.putExtra("contentType", "bankCard");
		mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 102);
	}

	/*******
	 * 驾驶证识别
	 **********/
	private void driversLisenceOCR() {
		// 驾驶证识别
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("outputFilePath", FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath());
		// The "general" content type is shared with the vehicle license flow, and request code 103
		// selects recDrivingCard on return.
		intent.putExtra("contentType", "general");
		mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 103);
	}

	/*******
	 * 行驶证识别
	 **********/
	private void vehicleLicenseOCR() {
		// 行驶证识别
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("outputFilePath", FileUtils.getSaveFile(mMyApplication.getApplicationContext()).getAbsolutePath());
		intent.putExtra("contentType", "general");
		// Request code 104 selects recVehicleCard in onActivityResult.
		mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).startActivityForResult(intent, 104);
	}


	//------------------------------------OCR主方法--------------------------------------------------
	/**
	 * 用明文ak，sk初始化
	 */
	private void initAccessTokenWithAkSk() {
		// Runs asynchronously: createView returns before this finishes, and until onResult fires
		// this method attaches no OCR click listener to the button.
		com.baidu.ocr.sdk.OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken result) {
				// 调用成功，返回AccessToken对象
				LogUtils.logI(TAG, "onResult: " + result.toString());
				// initListener runs through runOnUiThread on the newest activity so that setting
				// the click listener happens on the UI thread.
				mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 设置OCR监听
						initListener(button);
					}
				});

			}

			@Override
			public void onError(OCRError error) {
				// 调用失败
				error.printStackTrace();
				Log.e(TAG, "onError: " + error.getMessage());
				// The error handling also runs on the UI thread because it shows a toast and may
				// replace the button's click listener.
				mMyApplication.DeleteActivity.get(mMyApplication.DeleteActivity.size() - 1).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 网络错误时点击按钮重试初始化
						if (TextUtilsOA.containsIgnoreCase(error.getMessage(), "Network error")) {
							Toast.makeText(context, "初始化认证失败,请检查" + error.getMessage(), Toast.LENGTH_SHORT).show();
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									initAccessTokenWithAkSk();
								}
							});
						} else {
							Toast.makeText(context, "初始化认证失败,请检查" + error.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}, mMyApplication.getApplicationContext(), MyApplication.mOaSystemSettingBean.getBAIDU_BCE_OCR_API_KEY(), MyApplication.mOaSystemSettingBean.getBAIDU_BCE_OCR_SECRET_KEY());
	}

	//--------------------------------------------身份证识别---------------------------------------------------


	/**
	 * 身份证识别
	 * @param idCardSide "front" 或 "back"
	 */
	private void recIDCard(String idCardSide, String filePath) {
		// The image is read from the camera's output file, and the side must be "front" or "back",
		// as passed from onActivityResult.
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		// 设置图像压缩质量
		param.setImageQuality(40);
		// The result callback fills cacheValue, closes the progress dialog and then calls
		// onResetValue so the bound fields pick up the new values.
		com.baidu.ocr.sdk.OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				if (result != null) {
					// Each field has its own try block so that a missing field, whose null getter
					// result throws on toString, skips only that key. A skipped key keeps whatever
					// value an earlier scan left in cacheValue.
					try {
						MyApplication.cacheValue.put("direction", String.valueOf(result.getDirection()));
					} catch (Exception e) {
						 
					}
					try {
						MyApplication.cacheValue.put("wordsResultNumber", String.valueOf(result.getWordsResultNumber()));
					} catch (Exception e) {
						 
					}
					try {
						// The "address" key is also written by analyzeOCRResult for licenses, so
						// the latest scan of either kind wins.
						MyApplication.cacheValue.put("address", result.getAddress().toString());// 地址信息
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("idNumber", result.getIdNumber().toString());// 公民身份证号码
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("birthday", result.getBirthday().toString());// 出生年月日
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("name", result.getName().toString());// 姓名
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("gender", result.getGender().toString());// 性别
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("idCardSide", result.getIdCardSide());
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("ethnic", result.getEthnic().toString());// 民族
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("riskType", result.getRiskType());
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("imageStatus", result.getImageStatus());
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("signDate", result.getSignDate().toString());// 签发日期
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("expiryDate", result.getExpiryDate().toString());// 失效日期
					} catch (Exception e) {
					}
					try {
						MyApplication.cacheValue.put("issueAuthority", result.getIssueAuthority().toString());// 签发机关
					} catch (Exception e) {
					}

					String jsonRes = result.getJsonRes();
					LogUtils.logI(TAG, jsonRes);

					ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
					// Runs only after every key is cached, because onResetValue looks each bound
					// field up in cacheValue.
					onResetValue(mMap);

				}
			}

			@Override
			public void onError(OCRError error) {
				ToastUtils.longShow(context, "识别出错" + error.toString());
				LogUtils.logI(TAG, "onError: " + error.getMessage());

				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
			}
		});
	}


	//---------------------------------------------银行卡识别--------------------------------------------------------

	/**
	 * 原生API银行卡识别
	 */
	private void recCreditCard(String filePath) {
		// Only the image file is set, so the SDK's defaults apply to every other recognition
		// option.
		BankCardParams param = new BankCardParams();
		param.setImageFile(new File(filePath));
		com.baidu.ocr.sdk.OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
			@Override
			public void onResult(BankCardResult result) {
				if (result != null) {
					String bankCardType = "";
					// A type other than Credit or Debit is stored as "不能识别", so bankCardType
					// always receives one of three labels.
					if (result.getBankCardType() == BankCardResult.BankCardType.Credit) {
						bankCardType = "信用卡";
					} else if (result.getBankCardType() == BankCardResult.BankCardType.Debit) {
						bankCardType = "借记卡";
					} else {
						bankCardType = "不能识别";
					}
					MyApplication.cacheValue.put("bankCardType", bankCardType);
					MyApplication.cacheValue.put("bankCardNumber", result.getBankCardNumber());
					MyApplication.cacheValue.put("bankName", result.getBankName());
					String jsonRes = result.getJsonRes();
					LogUtils.logI(TAG, jsonRes);
					ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
					// The three bank keys are written before this call, so fields bound to
					// bankCardType, bankCardNumber or bankName receive the new values.
					onResetValue(mMap);

				}
			}

			@Override
			public void onError(OCRError error) {
				ToastUtils.longShow(context, "识别出错" + error.toString());
				LogUtils.logI("MainActivity", "onError: " + error.getMessage());

				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
			}
		});
	}

	/** 驾驶证识别
	 */
	private void recDrivingCard(String filePath) {
		OcrRequestParams param = new OcrRequestParams();
		param.setImageFile(new File(filePath));
		// Turns on direction detection, as the ID card request does with setDetectDirection.
		param.putParam("detect_direction", true);

		// The SDK returns only raw JSON here, so the fields are pulled out by analyzeOCRResult
		// before onResetValue runs.
		com.baidu.ocr.sdk.OCR.getInstance().recognizeDrivingLicense(param, new OnResultListener<OcrResponseResult>() {
			@Override
			public void onResult(OcrResponseResult result) {
				String jsonRes = result.getJsonRes();
				LogUtils.logI(TAG, jsonRes);
				analyzeOCRResult(jsonRes);

				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
				onResetValue(mMap);

			}

			@Override
			public void onError(OCRError error) {
				ToastUtils.longShow(context, "识别出错" + error.toString());
				LogUtils.logI(TAG, "onError: " + error.getMessage());
				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
			}
		});
	}


	private void recVehicleCard(String filePath) {
		OcrRequestParams param = new OcrRequestParams();
		param.setImageFile(new File(filePath));
		// Same flow as recDrivingCard, but without the direction parameter. Both license kinds
		// feed their keys into one shared cacheValue.
		com.baidu.ocr.sdk.OCR.getInstance().recognizeVehicleLicense(param, new OnResultListener<OcrResponseResult>() {
			@Override
			public void onResult(OcrResponseResult result) {
				String jsonRes = result.getJsonRes();
				LogUtils.logI(TAG, jsonRes);
				analyzeOCRResult(jsonRes);
				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
				onResetValue(mMap);
			}

			@Override
			public void onError(OCRError error) {
				ToastUtils.longShow(context, "识别出错" + error.toString());
				LogUtils.logI(TAG, "onError: " + error.getMessage());
				ProgressDialogUtil.closeProgressDialog(ProgressDialogUtil.ONLY_ONE_TIME);
			}
		});
	}

	// --------------------------------------------分析获得的json数据--------------------------------------------------

	private void analyzeOCRResult(String jsonRes) {
		// Expects the exact text "words_result": { in the response and drops the last two
		// characters. Example: for {"log_id":1,"words_result": {"号牌号码": {"words": "A1"}, "所有人":
		// {"words": "B"}}}, json becomes the text from "words_result" through {"words": "B"}, so
		// both trailing braces are gone.
		String json = jsonRes.substring(jsonRes.indexOf("\"words_result\": {"), jsonRes.length() - 2);
		json = json.replace("\"words_result\": {", "");
		// Continuing the example after the prefix is removed, the split on commas gives "号牌号码":
		// {"words": "A1"} and "所有人": {"words": "B"}.
		String[] result = json.split(",");
		ArrayList<String> resultList = new ArrayList<String>();
		for (String str : result) {
			// Stripping {"words":, then every quote, then the braces turns "号牌号码": {"words": "A1"}
			// into 号牌号码:  A1.
			str = str.replaceAll("\\{\"words\":", "");
			str = str.replaceAll("\"", "");
			str = str.replace("}", "");
			resultList.add(str);
			// Splits on the first colon only; a piece with no colon is skipped.
			String[] res = str.split(":", 2);
			if (res.length < 2) {
				continue;
			}
			LogUtils.logI(TAG, "key:" + res[0].trim() + "   value:" + res[1].trim());
			// The trimmed Chinese label from the example, 号牌号码, maps to the cache key plateNo with
			// value A1. Labels not listed here are logged and otherwise ignored.
			switch (res[0].trim()) {
				case "品牌型号":
					MyApplication.cacheValue.put("model", res[1].trim());
					break;
				case "发证日期":
					MyApplication.cacheValue.put("issueDate", res[1].trim());
					break;
				case "使用性质":
					MyApplication.cacheValue.put("useCharacter", res[1].trim());
					break;
				case "发动机号码":
					MyApplication.cacheValue.put("engineNo", res[1].trim());
					break;
				case "号牌号码":
					MyApplication.cacheValue.put("plateNo", res[1].trim());
					break;
				case "所有人":
					MyApplication.cacheValue.put("owner", res[1].trim());
					break;
				case "住址":
					MyApplication.cacheValue.put("address", res[1].trim());
					break;
				case "注册日期":
					MyApplication.cacheValue.put("registerDate", res[1].trim());
					break;
				case "车辆识别代号":
					MyApplication.cacheValue.put("vin", res[1].trim());
					break;
				case "车辆类型":
					MyApplication.cacheValue.put("vehicleType", res[1].trim());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 重置值
	 */
	@Override
	public void onResetValue(Map<String,Object> mMap) {
		// Matches each registered field's sub-name exactly against the cacheValue keys, such as
		// idNumber or plateNo. Fields with no cached value are left untouched, and an empty list
		// does nothing.
		if (!mSaveSubmitDataList.isEmpty()){
			for (SaveSubmitData saveSubmitData:mSaveSubmitDataList){
				if (MyApplication.cacheValue.containsKey(saveSubmitData.GetSubName())){
					// The same mMap is overwritten on every pass, so each target view's
					// onResetValue must read resetValue, resetValueType, ParentView and view
					// during this call.
					mMap.put("resetValue",MyApplication.cacheValue.get(saveSubmitData.GetSubName()));
					mMap.put("resetValueType", ICallBackTemplate.RESET_VALUE_TYPE.OCR_RESET);
					mMap.put("ParentView",saveSubmitData.getParentView());
					mMap.put("view",saveSubmitData.getView());
					saveSubmitData.getParentView().onResetValue(mMap);
				}
			}
		}
	}
}
