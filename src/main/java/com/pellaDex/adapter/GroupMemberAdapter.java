/*
 * Lists group members with a head image, a nickname and a check mark drawn from each bean's
 * ischeck flag. Rows inflate groupmember_item once and cache their three views in a holder kept as
 * the row's tag. The member list is held by reference.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonia.base.bean.GroupMemberBean;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<GroupMemberBean> list;
    private BitmapShowUtils bitmapShowUtils;

    public GroupMemberAdapter(Context context, List<GroupMemberBean> list) {
        this.context = context;
        this.list = list;
        bitmapShowUtils = new BitmapShowUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.groupmember_item, parent, false);
            holder = new viewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_headImg);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        GroupMemberBean bean = (GroupMemberBean) getItem(position);
        // Concatenating with an empty string hands setText a String whatever getNickName returns;
        // a null name shows as the text "null".
        holder.nickName.setText("" + bean.getNickName());
        bitmapShowUtils.showImageLoaderBitmap(bean.getHeadImg(), holder.headImage);
        // The checkbox is an ImageView whose background swaps between the on and off drawables.
        // Both branches set it, so recycled rows show the current bean's state.
        if (bean.ischeck()) {
            holder.checkBox.setBackgroundResource(R.drawable.button_check_on);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.button_check_out);
        }
        return convertView;
    }

    class viewHolder {
        ImageView headImage;
        TextView nickName;
        ImageView checkBox;
    }
}
