/*
 * Extends the OA login screen with an agreement checkbox. Code registration is refused until the
 * box is ticked, and the agreement's name and link come from the OTHER// entry of transferParams.
 */
package com.pellaDex.showtype;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.Map;

public class OaAgreementLoginForm extends OaLoginForm implements View.OnClickListener{

	protected CheckBox cbAgreement;
	protected TextView tvAgreementName;
	private String other;
	private static final String AGREEMENT_NAME = "agreementname=";
	private static final String AGREEMENT_URL = "agreementurl-->";
	private String agreementUrl;
	@Override
	protected void setForm() {
		// super.setForm runs the overridden initView, so the agreement views exist before getNeed
		// writes to them.
		super.setForm();
		other = (String) AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context,transferParams).get("OTHER//");
		getNeed(other);
	}

	@Override
	protected void initView(){
		super.initView();
		LinearLayout llAgreement = (LinearLayout) rootView.findViewById(R.id.ll_agreement);
		llAgreement.setVisibility(View.VISIBLE);
		cbAgreement = (CheckBox) rootView.findViewById(R.id.cb_agreement);
		tvAgreementName = (TextView) rootView.findViewById(R.id.tv_agreement_name);
	}

	@Override
	protected void verifyRegister(){
		// Checked before any of the parent's phone, code and password checks.
		boolean checked = cbAgreement.isChecked();
		if(!checked){
			ToastUtils.shortShow(context,"请确认您已阅读" + tvAgreementName.getText());
			return;
		}
		super.verifyRegister();
	}

	/**
	 * Scans comma-separated entries; for example "agreementname=Terms,agreementurl-->X" sets the
	 * label to Terms and the URL to X. Keys match case-insensitively. The click listener is set
	 * only when a URL entry is present.
	 */
	private void getNeed(String other){
		if(!TextUtils.isEmpty(other)){
			String[] param = other.split(",");
			for (String mParam : param) {
				if(mParam.toLowerCase().contains(AGREEMENT_NAME)){
					String agreementName = mParam.split("=")[1];
					tvAgreementName.setText(agreementName);
				}
				if(mParam.toLowerCase().contains(AGREEMENT_URL)){
					agreementUrl = mParam.split("-->")[1];
					tvAgreementName.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_agreement_name:
				Map<String,Object> conditionMap = new HashMap<String, Object>();
				// Opens the web form with the URL that getNeed stored.
				conditionMap.put("transferParams", "registerAgreement:$webUrl-->" + agreementUrl);
				new TargetManager().judge(context, "goto:registerAgreement,webForm", conditionMap, null);
				break;
			default:
				break;
		}
	}
}
