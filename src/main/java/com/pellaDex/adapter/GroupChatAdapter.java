/*
 * Renders a group chat as a list in which each message row holds both a left and a right bubble,
 * and only one of them is shown. Messages whose sender id matches the id passed in appear on the
 * right; all others appear on the left. Each bubble shows the nickname, a head image loaded
 * through BitmapShowUtils, the message text passed through the emoticon filter, and a spinner that
 * stays visible until the message reports it was sent. Row views are cached in a holder kept as
 * the row's tag.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.ChatBean;
import com.rennonia.view.chat.SimpleCommonUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.List;

public class GroupChatAdapter extends BaseAdapter {
    private Context context;
    private List<ChatBean> list;
    private BitmapShowUtils bitmapShowUtils;
    /**
     * Current user's id; it is compared with each message's user id to choose the side of the row.
     */
    private String myid;
    MyApplication myapp;

    public GroupChatAdapter(Context context, List<ChatBean> list, String userid) {
        this.context = context;
        // The list is kept by reference, so items the caller adds to it appear once
        // notifyDataSetChanged is called.
        this.list = list;
        bitmapShowUtils = new BitmapShowUtils(context);
        myapp = (MyApplication) context.getApplicationContext();
        this.myid = userid;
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
        // Positions double as ids, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false applies the item layout's params
            // without adding the view to the list itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.groupchat_item, parent, false);
            holder = new viewHolder();
            holder.leftHeadImage = (ImageView) convertView
                    .findViewById(R.id.leftimage);
            holder.leftNickName = (TextView) convertView
                    .findViewById(R.id.leftnickname);
            holder.leftContent = (TextView) convertView
                    .findViewById(R.id.leftcontent);
            holder.rightHeadImage = (ImageView) convertView
                    .findViewById(R.id.rightimage);
            holder.rightNickName = (TextView) convertView
                    .findViewById(R.id.rightnickname);
            holder.rightContent = (TextView) convertView
                    .findViewById(R.id.rightcontent);
            holder.leftView = (RelativeLayout) convertView
                    .findViewById(R.id.rl_leftView);
            holder.rightView = (RelativeLayout) convertView
                    .findViewById(R.id.rl_rightView);
            holder.leftpb = (ProgressBar) convertView
                    .findViewById(R.id.left_pb);
            holder.rightpb = (ProgressBar) convertView
                    .findViewById(R.id.right_pb);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        ChatBean bean = (ChatBean) getItem(position);
        // getUserid must be non-null or equals throws; a null myid sends every message to the
        // left. Both branches set both containers' visibility because a recycled row may last have
        // shown the other side.
        if (bean.getUserid().equals(myid)) {//自己发送的消息在右边，否则在左边
            holder.leftView.setVisibility(View.GONE);
            holder.rightView.setVisibility(View.VISIBLE);
            holder.rightNickName.setText(bean.getNickname());
            setContents(holder.rightContent, bean.getContent());
            bitmapShowUtils.showImageLoaderBitmap(bean.getHeadImage(), holder.rightHeadImage);
            if (bean.issend()) {//如果是发送成功状态，转动的进度条会消失
                holder.rightpb.setVisibility(View.GONE);
            } else {
                holder.rightpb.setVisibility(View.VISIBLE);
            }
        } else {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
            holder.leftNickName.setText(bean.getNickname());
            setContents(holder.leftContent, bean.getContent());
            bitmapShowUtils.showImageLoaderBitmap(bean.getHeadImage(), holder.leftHeadImage);
            // Same rule as the right side: the spinner is hidden once issend is true.
            if (bean.issend()) {
                holder.leftpb.setVisibility(View.GONE);
            } else {
                holder.leftpb.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * Hands both the TextView and the raw text to SimpleCommonUtils.spannableEmoticonFilter; no
     * setText is called here, so rendering of the message text is left entirely to that call.
     */
    public void setContents(TextView tv_content, String content) {
        SimpleCommonUtils.spannableEmoticonFilter(tv_content, content);
    }


    /**
     * Holds both sides' views for one row; the leftView and rightView containers are toggled per
     * message.
     */
    class viewHolder {
        ImageView leftHeadImage;
        TextView leftNickName;
        TextView leftContent;
        RelativeLayout leftView;
        ImageView rightHeadImage;
        TextView rightNickName;
        TextView rightContent;
        RelativeLayout rightView;
        ProgressBar leftpb;
        ProgressBar rightpb;
    }
}
