/*
 * Wraps the RatingBar from star_view in a LinearLayout and passes its settings straight through to
 * it. The XML constructor attaches no listener. The callback constructor records each rating
 * change in index and forwards it to the callback.
 */
package com.rennonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.pellaDex.viewtype.Rating;
import com.cymevo.yd.R;

public class RatingView extends LinearLayout {
	RatingBar ratingBar;
	/**
	 * Updated only by the listener set in the callback constructor, so it stays 0 for views built
	 * from XML.
	 */
	private float index;
	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.star_view,this);
		ratingBar = (RatingBar) findViewById(R.id.starbar);
	}

	public RatingView(Context context, Rating.getRatingCallBack callBack) {
		super(context);
		View.inflate(context, R.layout.star_view,this);
		ratingBar = (RatingBar) findViewById(R.id.starbar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				index = rating;
				callBack.onclick(index);
			}
		});
	}
	
	public float getIndex() {
		return index;
	}

	//设置显示数量
	public void setNum(int num){
		ratingBar.setNumStars(num);
	}
	//设置最大数量
	public void setMax(int max){
		ratingBar.setMax(max);
	}
	//设置默认星星数
	public void setRating(float rat){
		ratingBar.setRating(rat);
	}
	//设置间隔
	public void setSize(float size){
		ratingBar.setStepSize(size);
	}
	//设置能否点击
	public void setIsClick(boolean isclick){
		// Passing true makes the bar indicator-only, so touches cannot change the rating.
		ratingBar.setIsIndicator(isclick);
	}
}
