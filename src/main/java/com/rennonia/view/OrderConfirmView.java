/*
 * Builds the confirm-order block for one shop and returns its inflated root view. The constructor
 * stores the context and goodstype; launch then inflates the layout, binds the child views and
 * fills them from the shop map and the order rows. Each row whose businessId matches the shop gets
 * its own OrderGoodsInfoView, and its subtotal and freight feed the shop total and the shipping
 * line. Edits to the buyer message are written back into the caller's shop map. The getters and
 * modifySelectedCoupon rely on views that exist only after launch has run.
 */
package com.rennonia.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.DecimalUtil;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 确认订单自定义view
 */
public class OrderConfirmView {
	protected Context context;
	public View rootView;
	protected ImageView shopLogoIV;
	protected TextView shopNameTV;
	protected LinearLayout goodsLL;
	protected EditText buyerMsgET;
	protected TextView freightTV;
	protected TextView littleTotolTV;
	protected RelativeLayout couponRL;
	private TextView selectedCouponTv;
	public BitmapShowUtils bsu;
	/**
	 * The caller's shop map, kept by reference, so writes from the message watcher are visible to
	 * the caller.
	 */
	protected Map<String, Object> data;
	protected List<Map<String, Object>> orderData;
	private MyApplication myApp;
	/**
	 * "2" switches both this block and its goods rows to points (积分) display; any other value
	 * shows money.
	 */
	private String goodstype="0";

	public OrderConfirmView(Context context,String goodstype) {
		this.goodstype=goodstype;
		findClass(context);
	}

	/**
	 * The steps must run in this order, because findView reads rootView and initView writes into
	 * the bound views. Each call inflates a fresh layout and replaces rootView and every view
	 * field.
	 */
	public View launch(Map<String, Object> data,
			List<Map<String, Object>> orderData) {
		setContentView();
		findView();
		initView(data, orderData);
		return rootView;
	}
	
	public TextView getFreightTV() {
		return freightTV;
	}

	public void setFreightTV(TextView freightTV) {
		this.freightTV = freightTV;
	}

	public RelativeLayout getCouponRL() {
		return couponRL;
	}
	

	public TextView getLittleTotolTV() {
		return littleTotolTV;
	}

	private void findClass(Context context) {
		this.context = context;
		myApp = (MyApplication) context.getApplicationContext();
		bsu = new BitmapShowUtils(context);
	}

	private void setContentView() {
		rootView = LayoutInflaterUtils.actView(context,
				R.layout.view_order_confirm);

	}

	protected void findView() {
		shopLogoIV = (ImageView) rootView.findViewById(R.id.shopLogoIV);
		shopNameTV = (TextView) rootView.findViewById(R.id.shopNameTV);
		goodsLL = (LinearLayout) rootView.findViewById(R.id.goodsLL);
		couponRL = (RelativeLayout) rootView.findViewById(R.id.coupon_rl);
		selectedCouponTv = (TextView) rootView.findViewById(R.id.selected_coupon_tv);
		freightTV = (TextView) rootView.findViewById(R.id.freight_tv);
		littleTotolTV = (TextView) rootView.findViewById(R.id.littleTotol_tv);
		buyerMsgET = (EditText) rootView.findViewById(R.id.buyerMsgET);
	}

	/**
	 * The shop map must hold imageName, shopName, buyerMsg and businessId, and each row must hold
	 * businessId. A missing key gives a null whose toString throws.
	 */
	private void initView(Map<String, Object> data,
			List<Map<String, Object>> orderData) {
		List<String> freights = new ArrayList<String>();
		this.data = data;
		this.orderData = orderData;
		String imageName = data.get("imageName").toString();
		String shopName = data.get("shopName").toString();
		String buyerMsg = data.get("buyerMsg").toString();

		// 店铺标志图
		bsu.showImageLoaderBitmap(imageName, shopLogoIV);
		shopNameTV.setText(shopName);
		buyerMsgET.setText(buyerMsg);
		buyerMsgET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Stores the live CharSequence rather than a String, so readers of "buyerMsg"
				// should call toString.
				data.put("buyerMsg", s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Rows belonging to other shops are skipped, so one orderData list can serve several shop
		// blocks.
		String bId1 = data.get("businessId").toString();
		double little = 0;
		for (Map<String, Object> row : orderData) {
			String bId2 = row.get("businessId").toString();
			if (bId1.equals(bId2)) {
				View childView = new OrderGoodsInfoView(context,goodstype)
						.launch(row);
				goodsLL.addView(childView);
				// A points order (goodstype "2") sums creditSubtotal, any other order priceSubtotal;
				// each must parse as a number, for example "12.50" and "7.5" give little = 20.0.
				little += Double.parseDouble(row.get(goodstype.equals("2") ? "creditSubtotal" : "priceSubtotal").toString());
				// The freight value must be a String, or the cast throws.
				freights.add((String) row.get("freight"));
			}
		}
		littleTotolTV.setText(goodstype.equals("2")?DecimalUtil.numFormat(little)+"积分":"￥"+DecimalUtil.numFormat(little)+"元");
		// This takes the largest freight by numeric value. If no row matched, the list is empty and
		// Collections.max throws.
		String maxFreight = Collections.max(freights, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Compares numerically rather than as text, so "10" beats "8", although "8" sorts
				// after "10" as a string.
				return Double.compare(DecimalUtil.toDouble(a), DecimalUtil.toDouble(b));
			}
		});
		freightTV.setText("¥" + maxFreight);
	}
	
	/**
	 * Updates only the coupon label. Type "1" with an empty face value, or any other type id,
	 * leaves the label unchanged.
	 */
	public void modifySelectedCoupon(SaveDatafieldsValue sdv){
		
		String face_value = sdv.GetFieldValue("face_value");			//红包面值
		String couponTypeId = sdv.GetFieldValue("coupon_type_id");	//1 : 金额 ； 2 : 折扣
		String discount = sdv.GetFieldValue("discount");				//折扣
		String actual = sdv.GetFieldValue("actual");					//实际到帐
		
		if("1".equals(couponTypeId)){
			if(!TextUtils.isEmpty(face_value)){
				//商家选择店内红包--金额
				selectedCouponTv.setText("-¥" + face_value);
			}
		}else if("2".equals(couponTypeId)){
			//商家选择店内红包--折扣
			selectedCouponTv.setText(DecimalUtil.toDouble(discount)*10+"折");
		}
	}
	
}
