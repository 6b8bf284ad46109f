/*
 * A LinearLayout that adds one inflated bar as its only child, styled in code with white 20sp
 * text, a fixed blue background and a minimum height taken from the screen size. The loading icon
 * stays hidden. The start runnable fetches and starts the icon's frame animation and keeps it in
 * animationDrawable; closeLoadImage later posts GONE, which stops and hides it through that shared
 * field.
 */
package com.rennonia.base.viewitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

/**
 * Top bar with a title text and a hidden icon. Both constructors inflate the layout; the
 * one-argument constructor delegates to the constructor taking attributes.
 */
public class TopToolBar extends LinearLayout {

    private ImageView mImageView;
    private AnimationDrawable animationDrawable;
    private TextView mTextView;
    /**
     * Cast from the application context; it supplies the screen size used for the bar height.
     */
    private MyApplication MyApp;

    public TopToolBar(Context context) {
	this(context, null);
	MyApp=(MyApplication)context.getApplicationContext();
    }

    public TopToolBar(Context context, AttributeSet attrs) {
	super(context, attrs);
	MyApp=(MyApplication)context.getApplicationContext();
	// Inflating with a null root drops the layout's own root params, which is why params are
	// passed explicitly to addView below.
	final View mView = LayoutInflater.from(context).inflate(
		R.layout.myview_toptoolbar, null);
	mImageView = (ImageView) mView.findViewById(R.id.toptoolbar_image);
	mImageView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	    }
	});
	mImageView.setVisibility(View.GONE);

	mTextView = (TextView) mView.findViewById(R.id.toptoolbar_text);
	mTextView.setTextColor(Color.WHITE);
	// The one-argument setTextSize uses sp units, so the title scales with the user's font size
	// setting.
	mTextView.setTextSize(20);
	mView.setBackgroundColor(Color.rgb(18, 183, 245));
	// Integer division of the second getScreenSize() value by 14; for example, 1920 gives 137
	// pixels.
	mView.setMinimumHeight(MyApp.getScreenSize()[1] / 14);
	// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so this LinearLayout accepts it.
	TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(
		TableLayout.LayoutParams.FILL_PARENT,
		TableLayout.LayoutParams.WRAP_CONTENT);
	addView(mView, layoutParams);
    }

    public void setText(String Message) {
	mTextView.setText(Message);
    }

    public void startLoadImage() {
    }

    public void closeLoadImage() {
	// GONE runs after 500 ms and acts only if animationDrawable was set by the start runnable;
	// otherwise nothing happens.
	handler.postDelayed(GONE, 500);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this
     * handler is bound to the constructing thread's Looper.
     */
    Handler handler = new Handler();
    /**
     * Reads the icon background as an AnimationDrawable and starts it, keeping the reference so
     * GONE can stop it later.
     */
    Runnable start = new Runnable() {
	@Override
	public void run() {
	    new Thread() {
		@Override
		public void run() {
		    animationDrawable = (AnimationDrawable) mImageView
			    .getBackground();
		    animationDrawable.start();
		}
	    }.start();
	}
    };

    Runnable GONE = new Runnable() {
	@Override
	public void run() {
	    // Clearing the field afterwards makes later GONE runs do nothing until start stores a
	    // drawable again.
	    if (animationDrawable != null) {
		animationDrawable.stop();
		mImageView.setVisibility(View.GONE);
		animationDrawable = null;
	    }
	}
    };
    /**
     * Only changes visibility; it does not start the animation.
     */
    Runnable VISIBLE = new Runnable() {
	@Override
	public void run() {
	    mImageView.setVisibility(View.VISIBLE);
	}
    };
}
