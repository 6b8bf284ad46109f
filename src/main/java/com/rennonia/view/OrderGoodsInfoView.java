/*
 * Inflates and fills one goods row of the confirm-order list from a single order-row map. The
 * constructor stores the context and goodstype, and launch inflates the layout, binds the views
 * and sets their text. With goodstype "2", the unit and total lines show credit values; otherwise
 * they show the unit price and money subtotal.
 */
package com.rennonia.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * 确认订单 商品信息自定义视图
 */
public class OrderGoodsInfoView {
	protected Context context;
	public View rootView;
	private ImageView goodsPhotoIV;
	private TextView goodsNameTV;
	private TextView goodsKeyTV;
	private TextView normsTV;
	private TextView goodsPriceTV;
	private TextView quantityTV;
	private TextView totalPriceTV;
	public BitmapShowUtils bsu;
	private String goodstype="0";
	
	public OrderGoodsInfoView(Context context,String goodstype){
		this.goodstype=goodstype;
		findClass(context);
	}
	
	/**
	 * Each call inflates a new layout and replaces rootView.
	 */
	public View launch(Map<String, Object> orderData){
		setContentView();
		findView();
		initView(orderData);
		return rootView;
	}

	private void setContentView()
	{
		
		rootView = LayoutInflaterUtils.actView(context, R.layout.view_order_info);
	
	}
	
	private void findClass(Context context)
	{
		this.context = context;
		bsu = new BitmapShowUtils(context);
	}
	
	
	
	private void findView() 
	{
		goodsPhotoIV = (ImageView) rootView.findViewById(R.id.goodsPhotoIV);
		goodsNameTV = (TextView) rootView.findViewById(R.id.goodsNameTV);
		goodsKeyTV = (TextView) rootView.findViewById(R.id.goodsKeyTV);
		normsTV = (TextView) rootView.findViewById(R.id.normsTV);
		goodsPriceTV = (TextView) rootView.findViewById(R.id.goodsPriceTV);
		quantityTV = (TextView) rootView.findViewById(R.id.quantityTV);
		totalPriceTV = (TextView) rootView.findViewById(R.id.totalPriceTV);
		
	}
	
	/**
	 * The context must be an Activity, or the cast on the next line throws ClassCastException.
	 */
	private void initView(Map<String, Object> orderData) 
	{
		((Activity) context).getIntent().getFlags();
		 
		 // Each of these values must be a String or null, since any other type makes the cast
		 // throw.
		 String imageName = (String) orderData.get("imageName");							//图标	
		 String goodsName = (String) orderData.get("goodsName");							//商品名称
		 String normsContent = (String) orderData.get("normsContent");						//规格类型+规格值
		 String goodsPrice = (String) orderData.get("goodsPrice");							//商品单价
		 String quantity = (String) orderData.get("quantity");								//购买数量
		 String subTotalPrice = (String) orderData.get("priceSubtotal");					//小计
		 String credit = (String) orderData.get("credit");									//商品兑换的
		 // creditSubtotal must be present even for money orders, because toString is called on it
		 // unconditionally.
		 String creditSubtotal = (String) orderData.get("creditSubtotal").toString();					//积分小计
		
		bsu.showImageLoaderBitmap(imageName, goodsPhotoIV);
		goodsNameTV.setText(goodsName);
		normsTV.setText(normsContent);
		quantityTV.setText("数量:"+quantity);
		goodsPriceTV.setText(goodstype.equals("2")?"单个所需积分:"+(credit):"单价:"+"¥"+goodsPrice);
		// Shows the subtotal from the map as it is, without computing quantity times price.
		totalPriceTV.setText(goodstype.equals("2")?"总积分数:"+(creditSubtotal):"总金额:"+"¥"+(subTotalPrice));
		
	}

}
