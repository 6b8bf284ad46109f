/*
 * Shows orders as cards in a RecyclerView. onBindViewHolder fills in the shop, date, total and
 * item count, and nests an OrderServiceItemAdapter for the order's services. It then switches on
 * the order's state string to set the status label and the text, visibility and click handling of
 * two action buttons. Most clicks are passed to the single OnRecyclerViewListener: as
 * onItemClick(view) with the card position stored in the view's tag, or as onClick(position) from
 * service rows and holder views. Some states act here instead, by showing an AlertDialog or by
 * putting ids into the application's cacheValue and calling TargetManager.judge with a target
 * string.
 */
package com.jalroLia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.view.NoScrollListView;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one order card per JalroLia_OrderBean, and picks the card's status text and two action
 * buttons from the order state and from whether this is the buyer view (type 1) or the service
 * side (any other type).
 */
public class ServiceOrderAdapter extends RecyclerView.Adapter {

    /**
     * Used to load colors, build the AlertDialogs and inflate service rows. AlertDialog.Builder
     * needs a context that can show a window, such as an Activity.
     */
    private Context context;
    /**
     * Orders backing the cards. Click handlers call list.get(position) when the click happens,
     * using the position captured at bind time. If the list changes without a rebind, a click acts
     * on whatever order is now at that index.
     */
    private List<JalroLia_OrderBean> list;
    /**
     * A value of 1 selects the buyer branch in onBindViewHolder; any other value selects the
     * service-side branch.
     */
    private int type;//服务端和顾客端的不同订单样式
    /**
     * Stays null until setOnRecyclerViewListener is called. Every forwarding handler checks for
     * null, so clicks made before registration are dropped.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * A single instance is shared by all nested service rows for loading their images.
     */
    private BitmapShowUtils bitmapShowUtils;
    private TargetManager targetManager;
    MyApplication myapp;
    public ServiceOrderAdapter(List<JalroLia_OrderBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        bitmapShowUtils = new BitmapShowUtils(context);
        targetManager = new TargetManager();
        // The cast requires the application class to be MyApplication; otherwise the constructor
        // throws ClassCastException. myapp gives the click handlers access to the shared
        // cacheValue map.
        myapp = (MyApplication) context.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the layout root's own layout parameters are dropped, so the next line
        // sets full width and wrap-content height explicitly.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jalrolia_myorder_main_item, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new PersonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        final PersonViewHolder holder = (PersonViewHolder)vh;
        // Refreshed on every bind because holders are reused. PersonViewHolder.onClick reports
        // this field, not the adapter position at click time.
        holder.position = position;
        holder.shopName.setText(list.get(position).getShopName());
        holder.shopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The tag carries the order index, so a listener given only the view can look up the order
        // with (Integer) v.getTag().
        holder.rl_button2.setTag(position);
        holder.rl_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
            }
        });
        // This replaces the listener the holder constructor put on rootView. A click on the card
        // body therefore reaches onItemClick(view), not onClick(position).
        holder.rootView.setTag(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
            }
        });
        holder.createdate.setText(list.get(position).getCreatedate());
        // Shows a label, the amount and the currency unit. For example, an amount of 25.5 gives
        // "总计:25.5元".
        holder.allPrice.setText("总计:"+list.get(position).getAmount_payable()+"元");
        // Shows the item count between a label and a unit. For example, a count of 3 gives "合计3件".
        holder.allCount.setText("合计"+list.get(position).getAllCount()+"件");
        // A new nested adapter is built on every bind. It receives this card's position so that
        // service-row clicks report the order, not the row.
        holder.orderServiceList.setAdapter(new OrderServiceItemAdapter(list.get(position).getServiceList(), position));

            holder.rl_button1.setTag(position);
            holder.rl_button2.setTag(position);
        if (type == 1) {//买家
            // The state is a String from "1" to "8". A null state makes the string switch throw
            // NullPointerException. A value matching no case changes neither the label nor the
            // buttons.
            switch (list.get(position).getState()) {
                case "1":
                    //订单待付款
                    holder.orderType.setText("订单待付款");
                    holder.orderType.setTextColor(context.getResources().getColor(R.color.red));
                    holder.rl_button1.setBackgroundResource(R.color.red);
                    holder.tv_right1.setTextColor(context.getResources().getColor(R.color.red));
                    holder.tv_right1.setText("立即支付");
                    holder.tv_right2.setText("取消订单");
                    holder.rl_button2.setVisibility(View.VISIBLE);
                    // The listener gets the clicked view itself, so it can tell button 1 (pay)
                    // from button 2 (cancel) by view id and read the order index from the tag.
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    holder.rl_button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "2":
                    //订单进行中
                    holder.orderType.setText("订单进行中");
                    holder.tv_right2.setText("申请退单");
                    holder.rl_button2.setVisibility(View.VISIBLE);
                    holder.tv_right1.setText("催单");
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                  //v(催单)
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    holder.rl_button2.setOnClickListener(new View.OnClickListener() {
                        @Override                                                  //申请退单
                        public void onClick(View v) {
                            // The order id is put into the app-wide cacheValue under "orderid"
                            // before judge is called. judge receives only the target string and an
                            // empty condition map.
                            myapp.cacheValue.put("orderid",list.get(position).getId());
                            Map<String,Object> conditionMap=new HashMap<String, Object>();
                            targetManager.judge(context, "goto:ReturnPage,freeForm", conditionMap, null);
                        }
                    });
                    break;
                case "3":
                    //订单已完成
                    holder.orderType.setText("订单已完成");
                    holder.tv_right1.setText("确认完成");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                             //v(确认完成)
                        public void onClick(final View v) {
                            // Forwarding happens only when the positive button is pressed; "取消"
                            // just closes the dialog. v is final so the dialog callback can pass
                            // the original button view to onItemClick.
                            new AlertDialog.Builder(context).setMessage("确认完成商家将会收到服务金额").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                                }
                            }).create().show();
                        }
                    });
                    break;
                case "4":
                    //订单待评价
                    holder.orderType.setText("订单待评价");
                    holder.tv_right1.setText("评价订单");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                 //v(评价订单)
                        public void onClick(View v) {
                            // Both the shop id and the order id are cached before the comment
                            // target is passed to judge. The same "orderid" key is used by the
                            // refund path.
                            myapp.cacheValue.put("shopid",list.get(position).getShopID());
                            myapp.cacheValue.put("orderid",list.get(position).getId());
                            Map<String,Object> conditionMap=new HashMap<String, Object>();
                            targetManager.judge(context, "goto:OrderMidComment,freeForm", conditionMap, null);
                        }
                    });
                    break;
                case "5":
                    //未支付取消
                    holder.orderType.setText("未支付取消");
                    holder.tv_right1.setText("再来一单");
                    holder.tv_right2.setText("删除订单");
                    holder.rl_button2.setVisibility(View.VISIBLE);
                    // Button 1 and button 2 are both forwarded, so the listener must tell "再来一单"
                    // from "删除订单" by view id.
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                 //再来一单
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    holder.rl_button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {                         //v(删除订单)
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "6":
                    //订单结束
                    holder.orderType.setText("订单结束");
                    holder.tv_right1.setText("再来一单");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {            //v(再来一单)
                        @Override
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "7":
                    //已付款
                    holder.orderType.setText("已付款");
                    holder.tv_right1.setText("申请退单");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same refund path as state 2, except here button 1 carries it and
                            // button 2 is hidden.
                            myapp.cacheValue.put("orderid",list.get(position).getId());
                            Map<String,Object> conditionMap=new HashMap<String, Object>();
                            targetManager.judge(context, "goto:ReturnPage,freeForm", conditionMap, null);
                        }
                    });
                    break;
                case "8":
                    //商家拒接
                    holder.orderType.setText("商家拒接订单");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.tv_right1.setText("详情");
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                 //v(详情)
                        public void onClick(View v) {
                            // Only an information dialog is shown; nothing is forwarded to the
                            // listener.
                            new AlertDialog.Builder(context).setMessage("商家拒接订单，支付的费用将退还到账户余额中，若有疑问请联系客服").setNegativeButton("确定", null).create().show();
                        }
                    });
                    break;
            }
        } else {//服务端
            // Button 1 is made visible before the switch because states 1, 6 and 8 hide it, and
            // this holder may have shown one of those orders earlier.
            holder.rl_button1.setVisibility(View.VISIBLE);
            switch (list.get(position).getState()) {
                case "1":
                    //买家未付款
                    holder.orderType.setText("买家未付款");
                    holder.orderType.setTextColor(context.getResources().getColor(R.color.red));
                    // The seller has nothing to act on while the buyer has not paid, so both
                    // buttons are hidden.
                    holder.rl_button1.setVisibility(View.GONE);
                    holder.rl_button2.setVisibility(View.GONE);
                    break;
                case "2":
                    //订单进行中
                    holder.orderType.setText("订单进行中");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.tv_right1.setText("确认服务已完成");
                    // The listener gets button 1's view and decides from its id and tag what
                    // "确认服务已完成" does.
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                      //v(确认服务已完成)
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "3":
                    //订单已完成
                    holder.orderType.setText("订单已完成");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.tv_right1.setText("详情");
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                               //v(详情)
                        public void onClick(View v) {
                            // Only an information dialog is shown; nothing is forwarded.
                            new AlertDialog.Builder(context).setMessage("订单已完成，等待买家确认或者三天后即可收到服务费用").setNegativeButton("确定", null).create().show();
                        }
                    });
                    break;
                case "4":
                    //未评价订单
                    holder.orderType.setText("未评价订单");
                    holder.tv_right1.setText("提醒买家评价");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                         //v(提醒买家评价)
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "5":
                    //未支付取消
                    holder.orderType.setText("未支付取消");
                    holder.tv_right1.setText("删除订单");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                                       //v(删除订单)
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "6":
                    //订单结束
                    holder.orderType.setText("订单结束");
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setVisibility(View.GONE);
                    break;
                case "7":
                    //已付款
                    holder.orderType.setText("已付款");
                    holder.tv_right1.setText("开始服务");
                    holder.tv_right2.setText("拒单");
                    holder.rl_button2.setVisibility(View.VISIBLE);
                    // A paid order offers accept on button 1 and reject on button 2. Both are
                    // forwarded, and the listener tells them apart by view id.
                    holder.rl_button1.setOnClickListener(new View.OnClickListener() {
                        @Override                        //v(开始服务)
                        public void onClick(View v) {
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    holder.rl_button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {                               //v(拒单)
                            if (onRecyclerViewListener != null) onRecyclerViewListener.onItemClick(v);
                        }
                    });
                    break;
                case "8":
                    // A rejected order shows a red label and no buttons, as in state 1 on this
                    // side.
                    holder.orderType.setText("已拒单");
                    holder.orderType.setTextColor(context.getResources().getColor(R.color.red));
                    holder.rl_button2.setVisibility(View.GONE);
                    holder.rl_button1.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The card count is the order list's size; a null list throws here.
        return list.size();
    }

    //内部类：订单包含的服务列表
    public class OrderServiceItemAdapter extends BaseAdapter {
        /**
         * Shadows the outer order list. Inside this class, list means the services of one order.
         */
        private List<ServiceBean> list;
        /**
         * The index of the owning order in the outer list. Every row click reports this value,
         * never the row index.
         */
        private int pos;
        public OrderServiceItemAdapter(List<ServiceBean> list, int pos) {
            this.list = list;
            this.pos = pos;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Marking rows disabled stops the ListView from handling row selection itself. Clicks
            // then arrive only through the rl_myview listener set in getView.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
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
            // The row index doubles as the id, so ids are stable only while the service list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A fresh row is inflated and its child views looked up only once. Recycled rows get
            // their ViewHold back from the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.jalrolia_myorder_item, null);
                viewHold = new ViewHold();
                viewHold.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
                viewHold.servicePrice = (TextView) convertView.findViewById(R.id.servicePrice);
                viewHold.serviceImage = (ImageView) convertView.findViewById(R.id.serviceImage);
                viewHold.serviceCount = (TextView) convertView.findViewById(R.id.serviceCount);
                viewHold.rl_myview = (RelativeLayout) convertView.findViewById(R.id.rl_myview);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            ServiceBean bean = (ServiceBean) getItem(position);
            viewHold.serviceName.setText(bean.getName());
            // For example, a nowPrice of 30 shows "30元", and a buyCount of 2 shows "x 2" on the
            // next line.
            viewHold.servicePrice.setText(bean.getNowPrice() + "元");
            viewHold.serviceCount.setText("x " + bean.getBuyCount());
            // The image goes through the shared bitmapShowUtils using the bean's serveImage value.
            bitmapShowUtils.showImageLoaderBitmap(bean.getServeImage(), viewHold.serviceImage);
            // The listener is set again on each getView, so a recycled row reports this adapter's
            // pos and not the one from its previous use.
            viewHold.rl_myview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewListener != null)
                        onRecyclerViewListener.onClick(pos);
                }
            });

            return convertView;

        }
        /**
         * Holds the child views of one service row, stored as the row's tag so findViewById runs
         * only when the row is first inflated.
         */
        public class ViewHold {
            private TextView serviceName;
            private TextView servicePrice;
            private TextView serviceCount;
            private RelativeLayout rl_myview;
            private ImageView serviceImage;

        }

    }

    /**
     * Caches the card's views. It also acts as the click listener for clickview1 and clickview2,
     * reporting the card position through onClick(position).
     */
    class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView shopName, orderType, createdate, allPrice, allCount,tv_right1,tv_right2;
        public RelativeLayout rl_button1,rl_button2,clickview1,clickview2;
        public NoScrollListView orderServiceList;
        public View rootView;
        /**
         * Written by onBindViewHolder on each bind; onClick reads it.
         */
        public int position;

        public PersonViewHolder(View v) {
            super(v);
            shopName = (TextView)v.findViewById(R.id.shopName);
            orderType = (TextView)v.findViewById(R.id.orderType);
            orderServiceList = (NoScrollListView)v.findViewById(R.id.orderServiceList);
            createdate = (TextView) v.findViewById(R.id.createdate);
            allPrice = (TextView) v.findViewById(R.id.allPrice);
            allCount = (TextView) v.findViewById(R.id.allCount);
            rl_button1 = (RelativeLayout) v.findViewById(R.id.rl_button1);
            rl_button2 = (RelativeLayout) v.findViewById(R.id.rl_button2);
            tv_right1 = (TextView) v.findViewById(R.id.tv_right1);
            tv_right2 = (TextView) v.findViewById(R.id.tv_right2);
            rootView = v.findViewById(R.id.itemView);
            clickview1 = (RelativeLayout)v.findViewById(R.id.clickview1);
            clickview2 = (RelativeLayout)v.findViewById(R.id.clickview2);

            // rootView's listener is replaced in onBindViewHolder, so after binding only
            // clickview1 and clickview2 reach this holder's onClick.
            rootView.setOnClickListener(this);
            clickview1.setOnClickListener(this);
            clickview2.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reports the stored bind position, not getAdapterPosition().
            if (onRecyclerViewListener != null)
                onRecyclerViewListener.onClick(position);
        }
    }

    //==================================================================
    // 设置RecyclerView的监听事件
    //==================================================================
    public interface OnRecyclerViewListener {
        /**
         * Receives action-button and card clicks. The view's tag holds the order index as an
         * Integer.
         */
        void onItemClick(View view);
        /**
         * Receives an order index from service-row clicks and from clickview1 and clickview2.
         */
        void onClick(int position);
    }
    /**
     * Replaces any earlier listener. Passing null turns all forwarding off, because every handler
     * checks for null.
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
}
