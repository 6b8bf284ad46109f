package com.rennonia.view.longImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image taller than the screen at the view's width and scrolls it by dragging. Only the
 * visible band is decoded from the stream, so images beyond the bitmap size limits still show.
 */
public class LongImage extends View {
	private BitmapRegionDecoder decoder;
	private int imageWidth, imageHeight;
	private int offsetY;
	private float lastY;
	private final Rect region = new Rect();
	private final Rect dst = new Rect();
	private final BitmapFactory.Options options = new BitmapFactory.Options();

	public LongImage(Context context) {
		super(context);
	}

	public LongImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param is     the encoded image
	 * @param bitmap the same image decoded, giving its size
	 */
	public void setInputStream(InputStream is, Bitmap bitmap) {
		try {
			decoder = BitmapRegionDecoder.newInstance(is, false);
			imageWidth = bitmap != null ? bitmap.getWidth() : decoder.getWidth();
			imageHeight = bitmap != null ? bitmap.getHeight() : decoder.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			decoder = null;
		}
		offsetY = 0;
		requestLayout();
		invalidate();
	}

	/** Height of the whole image at the view's width. */
	private int scaledHeight() {
		return imageWidth == 0 ? 0 : (int) ((long) imageHeight * getWidth() / imageWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (decoder == null || getWidth() == 0 || imageWidth == 0) {
			return;
		}
		float scale = (float) imageWidth / getWidth();
		int top = (int) (offsetY * scale);
		int bottom = Math.min(imageHeight, (int) ((offsetY + getHeight()) * scale));
		if (bottom <= top) {
			return;
		}
		region.set(0, top, imageWidth, bottom);
		options.inSampleSize = scale >= 2 ? (int) scale : 1;
		Bitmap band = decoder.decodeRegion(region, options);
		if (band != null) {
			dst.set(0, 0, getWidth(), (int) ((bottom - top) / scale));
			canvas.drawBitmap(band, null, dst, null);
			band.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, scaledHeight() - getHeight());
			offsetY = Math.max(0, Math.min(max, offsetY + (int) (lastY - event.getY())));
			lastY = event.getY();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
