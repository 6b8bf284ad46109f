/*
 * Lets the user set up to three shop fees (minimum, distribution and extend), each switched on by
 * its own image toggle that shows or hides its input row. Incoming extras switch on and prefill
 * each fee that is present and not "0". Saving returns all three fees as string extras with
 * RESULT_OK and closes the screen. The back image closes it without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.jalroLia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.yd.R;

public class ShopFeeSetActivity extends Activity{
	private ImageView backImg;
	private TextView tv_save;
	private RelativeLayout rl_setFeeView1,rl_setFeeView2,rl_setFeeView3;
	private ImageView switchBtn1,switchBtn2,switchBtn3;
	private EditText edt_minfee,edt_trfee,edt_extfee;
	/**
	 * Toggle states; each one decides whether its fee is read from its input on save.
	 */
	private boolean check1 = false;
	private boolean check2 = false;
	private boolean check3 = false;

	/**
	 * These values are returned for any fee whose toggle is off, because prefilling sets only the
	 * input text and never these fields. For example, an incoming "15" that the user switches off
	 * comes back as "0".
	 */
	private String minimumFee = "0";
	private String distributionFee = "0";
	private String extendFee = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jalrolia_shopfee_set);

		backImg = (ImageView)findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_save = (TextView)findViewById(R.id.tv_save);

		rl_setFeeView1 = (RelativeLayout)findViewById(R.id.rl_setFeeView1);
		rl_setFeeView2 = (RelativeLayout)findViewById(R.id.rl_setFeeView2);
		rl_setFeeView3 = (RelativeLayout)findViewById(R.id.rl_setFeeView3);
		edt_minfee = (EditText)findViewById(R.id.edt_minfee);
		edt_trfee = (EditText)findViewById(R.id.edt_trfee);
		edt_extfee = (EditText)findViewById(R.id.edt_extfee);
		switchBtn1 = (ImageView)findViewById(R.id.switchBtn1);
		switchBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the toggle: off hides the input row and on shows it, and the typed text
				// stays in the hidden field.
				if(check1){
					check1 = false;
					switchBtn1.setBackgroundResource(R.drawable.check_box_2_unchecked);
					rl_setFeeView1.setVisibility(View.GONE);
				}else{
					check1 = true;
					switchBtn1.setBackgroundResource(R.drawable.check_box_2_checked);
					rl_setFeeView1.setVisibility(View.VISIBLE);
				}
			}
		});
		switchBtn2 = (ImageView)findViewById(R.id.switchBtn2);
		switchBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check2){
					check2 = false;
					switchBtn2.setBackgroundResource(R.drawable.check_box_2_unchecked);
					rl_setFeeView2.setVisibility(View.GONE);
				}else{
					check2 = true;
					switchBtn2.setBackgroundResource(R.drawable.check_box_2_checked);
					rl_setFeeView2.setVisibility(View.VISIBLE);
				}
			}
		});
		switchBtn3 = (ImageView)findViewById(R.id.switchBtn3);
		switchBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check3){
					check3 = false;
					switchBtn3.setBackgroundResource(R.drawable.check_box_2_unchecked);
					rl_setFeeView3.setVisibility(View.GONE);
				}else{
					check3 = true;
					switchBtn3.setBackgroundResource(R.drawable.check_box_2_checked);
					rl_setFeeView3.setVisibility(View.VISIBLE);
				}
			}
		});

		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only switched-on fees are read; an empty input gives "0", and the text is
				// returned as typed, without checking that it is a number.
				if(check1){
					minimumFee = (!TextUtils.isEmpty(edt_minfee.getText().toString())) ? edt_minfee.getText().toString() : "0" ;
				}
				if(check2){
					distributionFee = (!TextUtils.isEmpty(edt_trfee.getText().toString())) ? edt_trfee.getText().toString() : "0" ;
				}
				if(check3){
					extendFee = (!TextUtils.isEmpty(edt_extfee.getText().toString())) ? edt_extfee.getText().toString() : "0" ;
				}
				setResult(RESULT_OK, new Intent().putExtra("minimumFee",minimumFee).putExtra("distributionFee",distributionFee).putExtra("extendFee",extendFee));
				finish();
			}
		});

		// A missing, empty or "0" extra leaves the toggle off; any other text, such as "0.00",
		// switches it on and fills the input.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("minimumFee")) && !getIntent().getStringExtra("minimumFee").equals("0")){
			check1 = true;
			switchBtn1.setBackgroundResource(R.drawable.check_box_2_checked);
			rl_setFeeView1.setVisibility(View.VISIBLE);
			edt_minfee.setText(getIntent().getStringExtra("minimumFee"));
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("distributionFee"))  && !getIntent().getStringExtra("distributionFee").equals("0")){
			check2 = true;
			switchBtn2.setBackgroundResource(R.drawable.check_box_2_checked);
			rl_setFeeView2.setVisibility(View.VISIBLE);
			edt_trfee.setText(getIntent().getStringExtra("distributionFee"));
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("extendFee"))  && !getIntent().getStringExtra("extendFee").equals("0")){
			check3 = true;
			switchBtn3.setBackgroundResource(R.drawable.check_box_2_checked);
			rl_setFeeView3.setVisibility(View.VISIBLE);
			edt_extfee.setText(getIntent().getStringExtra("extendFee"));
		}
	}

}
