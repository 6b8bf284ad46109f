/*
 * Shows a list of WithdrawBean rows in one of two modes, fixed by the type passed to the
 * constructor. With type 1 every row is labelled as a withdrawal, shows the amount with a plus
 * sign, and names the destination from the row's withdrawType code. With any other type the rows
 * form a ledger, where the same code picks both the description and whether a sign is added. Each
 * row is inflated from one item layout, and its four text views are cached in a PersonViewHolder.
 */
package com.jalroLia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.List;

/**
 * 余额提现/流水明细
 */
public class WithdrawAdapter extends RecyclerView.Adapter {

	private BitmapShowUtils bitmapShowUtils;
	private List<WithdrawBean> list;
	/**
	 * Selects the display mode: 1 gives the withdrawal view, any other value gives the ledger
	 * view.
	 */
	private int type = 0;

	public WithdrawAdapter(List<WithdrawBean> list, Context context, int type) {
		this.list = list;
		this.type = type;
		bitmapShowUtils = new BitmapShowUtils(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		// With a null parent the item layout's root params are not applied, so the params set just
		// below give the row full width and wrapped height.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.jalrolia_withdraw_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		PersonViewHolder pvh = new PersonViewHolder(view);
		return pvh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		PersonViewHolder holder = (PersonViewHolder) viewHolder;
		// Records which index this holder was last bound to.
		holder.position = i;
		if (type == 1) {
			holder.name.setText("提现");
			holder.tv_price.setText("+" + list.get(i).getCash());
			// Codes "1" to "3" choose the destination text. Any other code leaves tv_details
			// holding whatever a previously bound row wrote into this recycled holder. A null code
			// throws, because a switch on a null String does.
			switch (list.get(i).getWithdrawType()) {
			case "1":
				holder.tv_details.setText("提现到余额");
				break;
			case "2":
				holder.tv_details.setText("提现到支付宝");
				break;
			case "3":
				holder.tv_details.setText("提现到银行卡");
				break;
			}
			holder.enddate.setText(list.get(i).getEnddate());
		} else {
			holder.name.setText("流水明细");
			holder.enddate.setText(list.get(i).getEnddate());
			// The code sets both the label and the sign. Codes 0, 2 and 4 get "+", codes 1 and 3
			// get "-", and codes 5 to 7 show cash exactly as stored. For example, code "3" with
			// cash "20" shows "-20". Unknown codes leave both views with their recycled text.
			switch (list.get(i).getWithdrawType()) {
			case "0":
				holder.tv_details.setText("账户充值");
				holder.tv_price.setText("+" + list.get(i).getCash());
				break;
			case "1":
				holder.tv_details.setText("账户提现");
				holder.tv_price.setText("-" + list.get(i).getCash());
				break;
			case "2":
				holder.tv_details.setText("示例平台活动赠送");
				holder.tv_price.setText("+" + list.get(i).getCash());
				break;
			case "3":
				holder.tv_details.setText("服务消费");
				holder.tv_price.setText("-" + list.get(i).getCash());
				break;
			case "4":
				holder.tv_details.setText("服务收入");
				holder.tv_price.setText("+" + list.get(i).getCash());
				break;
			case "5":
				holder.tv_details.setText("代金券抵扣");
				holder.tv_price.setText(list.get(i).getCash());
				break;
			case "6":
				holder.tv_details.setText("收入提现到余额");
				holder.tv_price.setText(list.get(i).getCash());
				break;
			case "7":
				holder.tv_details.setText("拒单退款");
				holder.tv_price.setText(list.get(i).getCash());
				break;
			}
		}

	}

	@Override
	public int getItemCount() {
		// The list passed to the constructor must not be null. Rows added to it later appear only
		// after the adapter is notified.
		return list.size();
	}

	class PersonViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_details;
		public TextView tv_price;
		public TextView name;
		public TextView enddate;
		public int position;

		public PersonViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			enddate = (TextView) itemView.findViewById(R.id.enddate);
			tv_details = (TextView) itemView.findViewById(R.id.tv_details);
			tv_price = (TextView) itemView.findViewById(R.id.tv_price);
		}
	}

}
