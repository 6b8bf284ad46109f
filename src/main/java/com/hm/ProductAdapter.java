/*
 * Binds a list of product beans to list rows, one row per bean in list order. Inflated rows are
 * recycled through a holder stored in the row's tag, so child views are looked up once per row
 * view. Each bind loads the picture through the shared image helper and sets the name, price and
 * tab text. It then shows or hides the top strip according to the bean's tab flag.
 */
package com.hm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaDex.utils.BitmapShowUtils;
import com.cymevo.yd.R;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private List<ProductBean> list;
	private Context context;
	private final BitmapShowUtils bitmapShowUtils;
	private int selectItem=0;

	/**
	 * The list is stored as given, not copied, so the count and items follow any later changes to
	 * it.
	 */
	public ProductAdapter(Context context, List<ProductBean> list) {
		this.list = list;
		this.context = context;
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHold = null;

		// Only a freshly inflated row gets a new holder; a recycled row reuses the holder already
		// stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.product_item_hm, null);

			viewHold = new ViewHolder();
			viewHold.ivPicture = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			viewHold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHold.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHold.tvTab = (TextView) convertView
					.findViewById(R.id.tv_tab);

			viewHold.llTopView = (LinearLayout) convertView
					.findViewById(R.id.ll_top_view);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHolder) convertView.getTag();
		}
		ProductBean productBean = (ProductBean) getItem(position);
		

		 

			bitmapShowUtils.showImageLoaderBitmap(productBean.getPicture(),
					viewHold.ivPicture);
		
		viewHold.tvName.setText(productBean.getName());
		viewHold.tvPrice.setText(productBean.getPrice());
		viewHold.tvTab.setText(productBean.getTab());
		
		// Visibility is set in both branches because a recycled row may still carry the previous
		// bean's state.
		if(productBean.isVisibleTab()){
			viewHold.llTopView.setVisibility(View.VISIBLE);
		}else{
			viewHold.llTopView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView ivPicture;
		private TextView tvName;
		private TextView tvPrice;
		private TextView tvTab;
		
		private LinearLayout llTopView;
	}

}
