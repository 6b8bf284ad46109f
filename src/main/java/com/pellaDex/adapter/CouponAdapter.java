/*
 * Lists coupons from SaveDatafieldsValue rows, showing their face_value, enough_money and time
 * fields, and lets a row be taken by tapping its action text. Rows with an empty getState get a
 * red, clickable label whose tap reports the row position and the coupon Id to the CheckInterface
 * set by the owner. Other rows get a non-clickable label in the table background colour.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.base.BAdapter;
import com.cymevo.yd.R;

public class CouponAdapter extends BAdapter<SaveDatafieldsValue> {
	
	private boolean isFirst;
	/**
	 * Must be set through setCheckInterface before any open coupon is tapped; the click handler
	 * calls it without a null check.
	 */
	private CheckInterface checkInterface;
	
	public CheckInterface getCheckInterface() {
		return checkInterface;
	}

	public void setCheckInterface(CheckInterface checkInterface) {
		this.checkInterface = checkInterface;
	}

	public CouponAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// inflate获得view
			convertView = loadView(R.layout.popupwindow_item_get_coupon);
			holder.faceValueTV = (TextView) convertView.findViewById(R.id.face_value_tv);
			holder.enoughMoneyTV = (TextView) convertView.findViewById(R.id.enough_money_tv);
			holder.timeTV = (TextView) convertView.findViewById(R.id.time);
			holder.getTV = (TextView) convertView.findViewById(R.id.get_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SaveDatafieldsValue row = itemList.get(position);
		// toString is called on each field value, so face_value, enough_money, time and getState
		// must all be present and non-null.
		String faceValue = row.GetFieldValue("face_value").toString();
		String enoughMoney = row.GetFieldValue("enough_money").toString();
		String time = row.GetFieldValue("time").toString();
		String getState = row.GetFieldValue("getState").toString();

		holder.faceValueTV.setText(faceValue);
		holder.enoughMoneyTV.setText(enoughMoney);
		holder.timeTV.setText(time);

		if (TextUtils.isEmpty(getState)) {
			holder.getTV.setClickable(true);
			holder.getTV.setTextColor(context.getResources().getColor(R.color.red));
			// position and row are final so the anonymous listener can capture them; a recycled
			// view gets a fresh listener bound to its current row.
			holder.getTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkInterface.clickCoupon(position, row.GetFieldValue("Id").toString());
				}
			});
		} else {
			holder.getTV.setClickable(false);
			holder.getTV.setTextColor(context.getResources().getColor(R.color.table_background));
		}

		return convertView;
	}

	/**
	 * 明细，其中设置控件即可
	 */
	private class ViewHolder {
		TextView getTV;
		TextView timeTV;
		TextView faceValueTV;
		TextView enoughMoneyTV;
	}

	public interface CheckInterface {  
        /**
         * 点击领取优惠券
         * @param groupPosition 元素位置
		 * @param id 优惠券id
		 */  
        public void clickCoupon(int groupPosition, String id);  
    }
	
}
