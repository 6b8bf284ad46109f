/*
 * Binds a list of JalroLia_OrderBean orders to row views, each row showing shop name, date, total,
 * item count and a nested non-scrolling list of the order's services. The order state, a string
 * from "1" to "8", together with the type given at construction picks the status label, its color,
 * which of two action buttons show and what each does. Many button clicks go to one
 * OnRecyclerViewListener, with the row position stored as the button's tag. Other states open a
 * dialog, or put ids into the application's cacheValue map and then call TargetManager.judge with
 * a goto target. The inner OrderServiceItemAdapter uses this adapter's context, image loader and
 * listener, so it exists only as an inner object of an OrderAdapter.
 */
package com.jalroLia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class OrderAdapter extends BaseAdapter {
	/**
	 * Backing orders, read by position; the list must be non-null, and an empty list shows no
	 * rows.
	 */
	private List<JalroLia_OrderBean> list;
	private Context context;
	/**
	 * Picks the label set in getView: 1 gives the customer's actions (pay, cancel, chase, confirm,
	 * review), any other value gives the shop's actions (start service, refuse, mark done).
	 */
	private int type;
	/**
	 * One loader shared by every nested service adapter to show service images.
	 */
	private BitmapShowUtils bitmapShowUtils;
	private TargetManager targetManager;
	/**
	 * Optional; while it is null, clicks that go through it do nothing. It is read at click time,
	 * so it may be set after rows are drawn.
	 */
	private OnRecyclerViewListener onRecyclerViewListener;
	/**
	 * Application object whose cacheValue map receives order, shop and car ids before
	 * targetManager.judge is called.
	 */
	MyApplication myapp;

	public OrderAdapter(List<JalroLia_OrderBean> list,
			Context context, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
		bitmapShowUtils = new BitmapShowUtils(context);
		targetManager = new TargetManager();
		// The application context must be a MyApplication, or this cast throws ClassCastException.
		myapp = (MyApplication) ((MyApplication)context.getApplicationContext());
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
		// Ids are just positions, so they change when the list is reordered.
		return position;
	}

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener){
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Rows are recycled: a new view is inflated and its children looked up once, then the
		// holder rides in the view's tag and is reused on later binds.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.jalrolia_myorder_main_item, null);
			viewHold = new ViewHold();
			viewHold.shopName = (TextView) convertView.findViewById(R.id.shopName);
			viewHold.orderType = (TextView) convertView.findViewById(R.id.orderType);
			viewHold.orderServiceList = (NoScrollListView) convertView
					.findViewById(R.id.orderServiceList);
			viewHold.createdate = (TextView) convertView.findViewById(R.id.createdate);
			viewHold.allPrice = (TextView) convertView.findViewById(R.id.allPrice);
			viewHold.allCount = (TextView) convertView.findViewById(R.id.allCount);
			viewHold.rl_button1 = (RelativeLayout) convertView.findViewById(R.id.rl_button1);
			viewHold.rl_button2 = (RelativeLayout) convertView.findViewById(R.id.rl_button2);
			viewHold.tv_right1 = (TextView) convertView.findViewById(R.id.tv_right1);
			viewHold.tv_right2 = (TextView)convertView.findViewById(R.id.tv_right2);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		final JalroLia_OrderBean bean = (JalroLia_OrderBean) getItem(position);
		viewHold.shopName.setText(bean.getShopName());
		viewHold.createdate.setText(bean.getCreatedate());
		// Shows "总计:X元" and "合计N件" with the bean's values as returned, without number formatting.
		viewHold.allPrice.setText("总计:" + bean.getAmount_payable() + "元");
		viewHold.allCount.setText("合计" + bean.getAllCount() + "件");
		// A new service adapter is built on every bind; it keeps this order's position, so tapping
		// any of its services reports the order, not the service.
		OrderServiceItemAdapter gvAdapter = new OrderServiceItemAdapter(
				bean.getServiceList(), position);
		viewHold.orderServiceList.setAdapter(gvAdapter);
		// The position tags let onItemClick(View) find the order a button belongs to through the
		// clicked view's getTag().
		viewHold.rl_button1.setTag(position);
		viewHold.rl_button2.setTag(position);
		// Each case sets the visibility of both buttons, because a recycled row may still show
		// buttons from an earlier state.
		if(type == 1){
			switch (bean.getState()) {
				// Unpaid: "pay now" and "cancel order" both go to the listener, which gets the
				// clicked view and can tell the two buttons apart.
				case "1":// 未付款
					viewHold.orderType.setText("订单待付款");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.red));
					viewHold.rl_button1.setBackgroundResource(R.color.red);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.red));
					viewHold.rl_button2.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.tv_right1.setText("立即支付");
					viewHold.tv_right2.setText("取消订单");
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					viewHold.rl_button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
	
				// Accepted by the shop: only "chase order" is shown; button two is hidden here.
				case "2":// 商家已接单，
					viewHold.orderType.setText("订单进行中");
					viewHold.tv_right2.setText("申请退单");
					viewHold.tv_right1.setText("催单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					viewHold.rl_button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The order id travels in the shared cache, not in the empty
							// conditionMap passed to judge.
							myapp.cacheValue.put("orderid",bean.getId());
							Map<String,Object> conditionMap = new HashMap<String, Object>();
							targetManager.judge(context,"goto:ReturnPage,freeForm",conditionMap,null);
						}
					});
					break;
				// Done, awaiting confirmation: a dialog warns that the shop will then receive the
				// money, and only its positive button reaches the listener.
				case "3":// 订单已完成，等待买家确认
					viewHold.orderType.setText("订单已完成");
					viewHold.tv_right1.setText("确认完成");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(context)
									.setMessage("确认完成商家将会收到服务金额")
									.setNegativeButton("取消",null)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// v is the rl_button1 view clicked before the dialog
											// opened, so the listener still gets the position tag.
											if (onRecyclerViewListener != null)
												onRecyclerViewListener.onItemClick(v);
										}
									})
									.create().show();

						}
					});
					break;
	
				// Awaiting review: shop, order and car ids are all cached before OrderMidComment
				// is opened.
				case "4":// 订单待评价
					viewHold.orderType.setText("订单待评价");
					viewHold.tv_right1.setText("评价订单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myapp.cacheValue.put("shopid", bean.getShopID());
							myapp.cacheValue.put("orderid", bean.getId());
							myapp.cacheValue.put("carid", bean.getCarID());
							Map<String,Object> conditionMap = new HashMap<String, Object>();
							targetManager.judge(context,"goto:OrderMidComment,freeForm",conditionMap,null);
						}
					});
					break;
				// Cancelled unpaid: "order again" and "delete order", both passed to the listener.
				case "5":// 未支付订单
					viewHold.orderType.setText("未支付取消");
					viewHold.tv_right1.setText("再来一单");
					viewHold.tv_right2.setText("删除订单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					viewHold.rl_button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
				// Ended: only "order again" is offered.
				case "6":// 订单已结束
					viewHold.orderType.setText("订单结束");
					viewHold.tv_right1.setText("再来一单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
	
				// Paid: both buttons are hidden in this state, so the row offers no action.
				case "7":// 已付款
					viewHold.orderType.setText("已付款");
					viewHold.tv_right1.setText("申请退单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.GONE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							myapp.cacheValue.put("orderid",bean.getId());
							Map<String,Object> conditionMap = new HashMap<String, Object>();
							targetManager.judge(context,"goto:ReturnPage,freeForm",conditionMap,null);
						}
					});
					break;
				// Shop refused: "details" only opens a dialog saying the payment returns to the
				// account balance.
				case "8":// 商家拒接订单
					viewHold.orderType.setText("商家拒接订单");
					viewHold.tv_right1.setText("详情");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.gray_text_l));
					viewHold.rl_button1.setBackgroundResource(R.color.black);
					viewHold.tv_right1.setTextColor(context.getResources().getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(context)
									.setMessage("商家拒接订单，支付的费用将退还到账户余额中，若有疑问请联系客服")
									.setNegativeButton("确定",null)
									.create().show();
						}
					});
					break;
			}
		}else{
			// Shop-side labels for the same eight states; label colors here are black, or red for
			// unpaid and refused.
			switch (bean.getState()) {
				case "1":// 未付款
					viewHold.orderType.setText("买家未付款");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.red));
					// Unpaid by the buyer: nothing for the shop to do, so both buttons are hidden.
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.GONE);
					break;
	
				case "2":// 商家已接单，
					viewHold.orderType.setText("订单进行中");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					// In progress: the shop's "service done" button goes to the listener.
					viewHold.tv_right1.setText("确认服务已完成");
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
				// Done: "details" explains that the money arrives after the buyer confirms or
				// after three days.
				case "3":// 订单已完成，等待买家确认
					viewHold.orderType.setText("订单已完成");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.tv_right1.setText("详情");
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(context)
									.setMessage("订单已完成，等待买家确认或者三天后即可收到服务费用")
									.setNegativeButton("确定",null)
									.create().show();
						}
					});
					break;
				// Awaiting review: the shop can remind the buyer, through the listener.
				case "4":// 订单待评价
					viewHold.orderType.setText("未评价订单");
					viewHold.tv_right1.setText("提醒买家评价");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
				// Cancelled unpaid: only "delete order".
				case "5":// 未支付订单
					viewHold.orderType.setText("未支付取消");
					viewHold.tv_right1.setText("删除订单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
				// Ended: no actions.
				case "6":// 订单已结束
					viewHold.orderType.setText("订单结束");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.GONE);
					break;
	
				// Paid: "start service" and "refuse" both go to the listener, told apart by the
				// clicked view.
				case "7":// 已付款
					viewHold.orderType.setText("已付款");
					viewHold.tv_right1.setText("开始服务");
					viewHold.tv_right2.setText("拒单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.black));
					viewHold.rl_button2.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setVisibility(View.VISIBLE);
					viewHold.rl_button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					viewHold.rl_button2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onRecyclerViewListener!=null)
								onRecyclerViewListener.onItemClick(v);
						}
					});
					break;
				// Refused: red label and no actions.
				case "8":// 商家拒接订单
					viewHold.orderType.setText("已拒单");
					viewHold.orderType.setTextColor(context.getResources()
							.getColor(R.color.red));
					viewHold.rl_button2.setVisibility(View.GONE);
					viewHold.rl_button1.setVisibility(View.GONE);
					break;
			}
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHold {
		public TextView shopName,orderType,createdate,allPrice,allCount,tv_right1,tv_right2;
		public NoScrollListView orderServiceList;
		public RelativeLayout rl_button1,rl_button2;
	}
	/**
	 * onItemClick receives the clicked order button, whose tag is the order's position; onClick
	 * receives the order position when one of its service rows is tapped.
	 */
	public interface OnRecyclerViewListener {
		void onItemClick(View view);// 订单按钮点击
		void onClick(int pos);// 服务项点击
	}
	/**
	 * Lists an order's services inside its row; built fresh per bind with that order's position.
	 */
	public class OrderServiceItemAdapter extends BaseAdapter {
		private List<ServiceBean> list;
		private int pos;

		public OrderServiceItemAdapter(List<ServiceBean> list, int pos) {
			super();
			this.list = list;
			this.pos = pos;
		}

		/**
		 * Marking every item disabled stops the nested list's own item clicks; taps are caught by
		 * each row's rl_myview listener instead.
		 */
		@Override
		public boolean areAllItemsEnabled() {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			if (convertView == null) {
				// Same recycling as the outer rows: inflate once, then reuse the holder from the
				// tag.
				convertView = View.inflate(context, R.layout.jalrolia_myorder_item, null);
				viewHold = new ViewHold();
				viewHold.serviceName = (TextView) convertView
						.findViewById(R.id.serviceName);
				viewHold.servicePrice = (TextView) convertView
						.findViewById(R.id.servicePrice);
				viewHold.serviceImage = (ImageView) convertView
						.findViewById(R.id.serviceImage);
				viewHold.serviceCount = (TextView) convertView
						.findViewById(R.id.serviceCount);
				viewHold.rl_myview = (RelativeLayout)convertView.findViewById(R.id.rl_myview);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			ServiceBean bean = (ServiceBean) getItem(position);
			viewHold.serviceName.setText(bean.getName());
			// Price reads "X元" and count "x N", both as returned by the bean.
			viewHold.servicePrice.setText(bean.getNowPrice() + "元");
			viewHold.serviceCount.setText("x " + bean.getBuyCount());
			// The shared BitmapShowUtils loads serveImage into the row's image view.
			bitmapShowUtils.showImageLoaderBitmap(
					bean.getServeImage(), viewHold.serviceImage);
			viewHold.rl_myview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onRecyclerViewListener!=null){
						// pos is the parent order's position, the same for every service in this
						// order.
						onRecyclerViewListener.onClick(pos);
					}
				}
			});
			return convertView;
		}
		/**
		 * The nested adapter's own holder, separate from the outer ViewHold of the same name.
		 */
		public class ViewHold {
			private TextView serviceName, servicePrice, serviceCount;
			private ImageView serviceImage;
			private RelativeLayout rl_myview;

		}
	}
}
