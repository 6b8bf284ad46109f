/*
 * Builds the rows of a category list from DefineFields items and shows each item's title with a
 * text size scaled to the screen. The selected row gets selected text on a transparent background,
 * and every other row is shaded dark gray. setSelectItem passes the position to the base adapter
 * first, then tells the registered listener whether the row was clicked again. The listener is
 * called on every selection without a null check, so it has to be set before the first click.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.adapter.base.BAdapter;
import com.pellaDex.interfaces.ICallBackClickList;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class TopClassfyAdapter extends BAdapter<DefineFields> {

  private BitmapShowUtils bsu;

  private ICallBackClickList callBackClickList;

  public void setOnCallBackClickLisener(ICallBackClickList calllistener) {
    this.callBackClickList = calllistener;
  }

  public TopClassfyAdapter(Context context) {
    super(context);
    bsu = new BitmapShowUtils(context);
  }

  /** Each click of a row flips its clickedList flag, the repeat-click flag reported to the listener. */
  @Override public void setSelectItem(int position) {
    super.setSelectItem(position);
    // A zero flag means this is the first click on the row. Clicking row 2 three times reports
    // false, then true, then false again.
    if (clickedList[position] == 0) {
      clickedList[position] = 1;
      callBackClickList.isRepeatClick(false);
    } else {
      clickedList[position] = 0;
      callBackClickList.isRepeatClick(true);
    }
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Views are inflated only when no recycled view is passed in. The title size depends only on
    // screen metrics, so it is set once here and not on every bind.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = loadView(R.layout.showtype_classfy_listform_item, parent, false);
      holder.titleTV = (TextView) convertView.findViewById(R.id.classfyName);
      holder.titleTV.setTextSize(
          SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight,
              14, MyApplication.densityDPI));
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    DefineFields row = itemList.get(position);
    holder.titleTV.setText(row.getTitle());
    // The selected position is compared with each row as it is bound, so the row that was selected
    // before falls back to the gray style when it is redrawn.
    if (selectItem == position) {// 点击状态(自身)样式设置
      holder.titleTV.setSelected(true);
      convertView.setBackgroundColor(Color.TRANSPARENT);
    } else {// 非点击的阴影
      holder.titleTV.setSelected(false);
      convertView.setBackgroundColor(context.getResources().getColor(R.color.solid_darkgray));
    }

    return convertView;
  }

  class ViewHolder {
    TextView titleTV;
    ImageView classfyImage;
  }
}
