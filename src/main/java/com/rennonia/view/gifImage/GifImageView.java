package com.rennonia.view.gifImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennonia.base.features.gifOpenHelper;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that plays a GIF file: setGifResource decodes it and shows the first frame, play runs
 * the frames with their own delays.
 */
public class GifImageView extends ImageView {

	/** Told when a counted play has shown its last round. */
	public interface OnPlayListener {
		void onPlayEnd();
	}

	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private OnPlayListener listener;
	private int index;
	private int roundsLeft;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			index++;
			if (index >= frames.size()) {
				index = 0;
				if (roundsLeft > 0 && --roundsLeft == 0) {
					// The last round ends on its last frame.
					index = frames.size() - 1;
					if (listener != null) {
						listener.onPlayEnd();
					}
					return;
				}
			}
			showFrame();
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the GIF at path (a local file). A file that can't be read or decoded leaves the view
	 * as it is.
	 *
	 * @param description spoken description of the picture
	 */
	public void setGifResource(String path, OnPlayListener listener, String description) {
		stop();
		this.listener = listener;
		setContentDescription(description);
		gifOpenHelper helper = new gifOpenHelper();
		try {
			if (path == null || helper.read(new FileInputStream(path)) != gifOpenHelper.STATUS_OK) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		frames.clear();
		delays.clear();
		for (int i = 0; i < helper.getFrameCount(); i++) {
			frames.add(i == 0 ? helper.getImage() : helper.nextBitmap());
			delays.add(helper.getDelay(i));
		}
		index = 0;
		setImageBitmap(frames.get(0));
	}

	/** Plays the animation the given number of rounds; -1 (or 0) plays it until stopped. */
	public void play(int times) {
		stop();
		if (frames.size() < 2) {
			return;
		}
		roundsLeft = times > 0 ? times : -1;
		index = 0;
		showFrame();
	}

	public void stop() {
		removeCallbacks(nextFrame);
	}

	private void showFrame() {
		setImageBitmap(frames.get(index));
		// Frames without a delay get 100 ms, as browsers do.
		int delay = delays.get(index);
		postDelayed(nextFrame, delay > 0 ? delay : 100);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
