/*
 * Lists the coupons that can be applied to an order, reading each row from a SaveDatafieldsValue
 * by field name. On each bind, getView reads the coupon fields and writes the product total from
 * setProductTotol into the row under "actual". It then formats the face text by coupon type and
 * colors the action label by getState. Tapping the label hands the position and row to the
 * CheckInterface, which is called without a null check. Rows bound before setProductTotol is
 * called store a null total.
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

import org.xutils.common.util.LogUtil;

public class UseCouponAdapter extends BAdapter<SaveDatafieldsValue> {
  /**
   * This receives coupon taps and is invoked directly from each row's click listener, so it must
   * be set before any label is tapped.
   */
  private CheckInterface checkInterface;
  private boolean isFirst;
  /*商品实际价格*/
  private String productTotol;

  public UseCouponAdapter(Context context) {
    super(context);
  }

  public void setProductTotol(String productTotol) {
    this.productTotol = productTotol;
  }

  public CheckInterface getCheckInterface() {
    return checkInterface;
  }

  public void setCheckInterface(CheckInterface checkInterface) {
    this.checkInterface = checkInterface;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = loadView(R.layout.popupwindow_item_get_coupon);
      holder.faceValueTV = (TextView) convertView.findViewById(R.id.face_value_tv);
      holder.enoughMoneyTV = (TextView) convertView.findViewById(R.id.enough_money_tv);
      holder.timeTV = (TextView) convertView.findViewById(R.id.time);
      holder.getTV = (TextView) convertView.findViewById(R.id.get_tv);
      holder.getTV.setText("使用");
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final SaveDatafieldsValue row = itemList.get(position);
    // All fields are read inside one try block, so an exception on any read leaves that field and
    // every later one null and skips storing the total. The row is still drawn with whatever
    // values were read.
    String faceValue = null;
    String time = null;
    String enoughMoney = null;
    String onlyMoney = null;
    String getState = null;
    String discount = null;
    String couponTypeId = null;
    try {
      faceValue = row.GetFieldValue("face_value");
      time = row.GetFieldValue("time");
      enoughMoney = row.GetFieldValue("enough_money");
      onlyMoney = row.GetFieldValue("only_money");
      getState = row.GetFieldValue("getState");
      discount = row.GetFieldValue("discount");
      couponTypeId = row.GetFieldValue("coupon_type_id");
      row.SetFieldValue("actual", productTotol);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e("UseCouponAdapter", e);
    }
    // For type "1", face_value 10 and enough_money 100 give "-10元   满100可用", and for type "2",
    // discount 8 gives "8折". Any other id, or an empty one, leaves the text the recycled view
    // already showed.
    if (!TextUtils.isEmpty(couponTypeId)) {
      switch (couponTypeId) {//优惠券的类型:1-满减券    2-打折券

        case "1"://满减券
          holder.faceValueTV.setText("-" + faceValue + "元" + "   满" + enoughMoney + "可用");//满减券
          break;
        case "2"://打折券

          holder.faceValueTV.setText(discount + "折");//优惠卷折扣
          break;
      }
    }
    holder.timeTV.setText(time);
    // A state other than "1" colors the label red, and a state of "1" or an empty state uses the
    // table background color.
    if (!TextUtils.isEmpty(getState)) {
      if (!getState.equals("1")) {
        holder.getTV.setTextColor(context.getResources().getColor(R.color.red));
      } else {
        holder.getTV.setTextColor(context.getResources().getColor(R.color.table_background));
      }
    } else {
      holder.getTV.setTextColor(context.getResources().getColor(R.color.table_background));
    }
    // The label is re-enabled and relabeled on every bind, so a recycled view always starts from
    // the same state.
    holder.getTV.setEnabled(true);
    holder.getTV.setText("使用");
    // A new listener is attached on every bind so that it captures this call's final position and
    // row, not those of the row the view showed before.
    holder.getTV.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        checkInterface.clickCoupon(position, row);
      }
    });
    return convertView;
  }

  private class ViewHolder {

    /*优惠券面额*/
    TextView faceValueTV;
    /*满多少元可用*/
    TextView enoughMoneyTV;
    /*使用时间*/
    TextView timeTV;

    /*领取优惠券*/
    TextView getTV;
  }

  /*优惠券监听器，用于刷新金额价格*/
  public interface CheckInterface {

    /**
     * This receives the adapter position of the tapped row.
     */
    void clickCoupon(int groupPosition, SaveDatafieldsValue coupons);
  }
}
