/*
 * Turns bracketed face names in message text into animated image spans for an EditText or
 * TextView. Each recognised name becomes a SetFace, which builds its frames through gifOpenHelper,
 * attaches an ImageSpan to the SpannableString and starts a thread that steps through the frames.
 * The mFaces list is the shared state: the format methods close and rebuild it, and
 * EditTextAppendFace adds to it. The textWatcher passes edits to EditTextDelFace so that the
 * stored offsets follow the text. The context must be an Activity, because each face thread casts
 * it.
 */
package com.rennonia.base.features;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.yd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FormatMessage {
	/**
	 * Faces currently shown; each one keeps its animation thread running until Close.
	 */
	private java.util.List<SetFace> mFaces = new ArrayList<SetFace>();
	private View mView;
	private Context mContext;
	/**
	 * Message and Spannable hold the last input and result of FormatMsgTextView for its repeat
	 * check.
	 */
	private String Message = "";
	private SpannableString Spannable;
	public FormatMessage(Context context,View view) {
		mContext = context;
		mView = view;
	}
	/**
	 * Empty log hook; every debug message in this class goes through it and is dropped.
	 */
	public void print(String msg) {
	}

	/**
	 * Inserts "[face]" at the cursor with its span and records that offset; AFaceNunber marks it
	 * so the following onTextChanged does not shift this same face. mView must be an EditText.
	 */
	public void EditTextAppendFace(String face) {
		String bmpString = "[" + face + "]";
		Editable etext = ((EditText) mView).getText();
		int OldSelection = Selection.getSelectionStart(etext);
		SpannableString spannable = new SpannableString(bmpString);
		SetFace mFace = new SetFace(spannable, face, 0, bmpString.length());
		AFaceNunber = OldSelection;
		mFace.SetLocation(OldSelection);
		mFaces.add(mFace);
		etext.insert(OldSelection, spannable);
	}

	/**
	 * Offset of the face just inserted, or -1; it is read and reset by the insertion branch of
	 * EditTextDelFace.
	 */
	int AFaceNunber = -1;

	/**
	 * Keeps the stored face offsets in step with an edit at Location that replaced len characters
	 * with count new ones.
	 */
	public void EditTextDelFace(int Location, int len, int count) {
		// Pure deletion: the first face stored exactly at Location is closed and its span removed,
		// then faces past Location move back by len. Example: deleting 6 characters at 3 moves a
		// face at 12 to 6.
		if (count == 0) {
			int removeFaces = 0;
			boolean CleanFace = false;
			ImageSpan span = null;
			for (int i = 0; i < mFaces.size(); i++) {
				SetFace mFace = mFaces.get(i);
				int OldLocation = mFace.GetLocation();
				if (Location != OldLocation) {
					continue;
				} else {
					CleanFace = true;
					span = mFace.GetSpan();
					removeFaces = i;
					mFace.Close();
					break;
				}
			}
			if (CleanFace) {
				Editable etext = ((EditText) mView).getText();
				etext.removeSpan(span);
				mFaces.remove(removeFaces);
			}
			for (int i = 0; i < mFaces.size(); i++) {
				SetFace mFace = mFaces.get(i);
				int OldLocation = mFace.GetLocation();
				if (OldLocation > Location) {
					mFace.SetLocation(OldLocation - len);
				}
			}
		} else {
			// Example: typing one character at 4 with nothing replaced moves a face at 10 to 11.
			for (int i = 0; i < mFaces.size(); i++) {
				SetFace mFace = mFaces.get(i);
				int OldLocation = mFace.GetLocation();
				// Faces at or after the insertion point move by count less the len replaced,
				// except the face just placed by EditTextAppendFace.
				if (OldLocation >= Location && AFaceNunber != OldLocation) {
					mFace.SetLocation(OldLocation + count - len);
				}
			}
			// Reset so that only one insertion event skips the newly appended face.
			AFaceNunber = -1;
		}
	}

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	public void FormatMsg(View view,String msg) {
		// Old faces are closed first so their threads stop before the list is replaced.
		for (int i = 0; i < mFaces.size(); i++) {
			SetFace mFace = mFaces.get(i);
			mFace.Close();
		}
		mFaces= new ArrayList<SetFace>();
		
		int OldSelection = 0;
		if (view instanceof EditText) {
			Editable etext = ((EditText) view).getText();
			OldSelection = Selection.getSelectionStart(etext);
		}
		// msg is cut after each closing bracket, and i counts the characters consumed, so start+i
		// and end+i+1 map a match back to the original text. Example: "ab[f001]c[f002]" gives a
		// span of 2..8, then the remainder "c[f002]" with i=8 gives 9..15.
		int i = 0;
		int start = 0;
		int end = 0;
		SpannableString spannable = new SpannableString(msg);
		start = msg.indexOf("[");
		// The search for ] starts at the [, so an earlier ] is ignored; when start is -1 the loop
		// condition stops anyway.
		end = msg.indexOf("]", start);
		while (start != -1 && end != -1) {
			String face = msg.substring(start + 1, end);
			// Only four-character names that start with f become faces; other bracketed text stays
			// plain, but the scan still moves past it.
			if (face.startsWith("f") && face.length() == 4) {
				SetFace mFace = new SetFace(spannable, face, start + i, end
						+ i + 1);
			
				mFaces.add(mFace);
				
			}
			msg = msg.substring(end + 1, msg.length());
			i = i + end + 1;
			start = msg.indexOf("[");
			end = msg.indexOf("]", start);
		}
		if (view instanceof EditText) {
			((EditText) view).setText(spannable);
			Editable etext = ((EditText) view).getText();
			// Puts back the cursor position saved before setText replaced the content.
			Selection.setSelection(etext, OldSelection);
		} else if (view instanceof TextView) {
			((TextView) view).setText(spannable);
		}
	}
	/**
	 * Parses the same way as FormatMsg but returns the spannable instead of setting it; an
	 * identical msg returns the cached result and leaves the faces running.
	 */
	public SpannableString FormatMsgTextView(String msg) {
		SpannableString spannable;
		if (Message.equals(msg)) {
			print("已经解析过了");
			return Spannable;
		}else{
			Message = msg;
		}
		for (int ii = 0; ii < mFaces.size(); ii++) {
			SetFace mFace = mFaces.get(ii);
			mFace.Close();
		}
		mFaces= new ArrayList<SetFace>();
		
		int i = 0;
		int start = 0;
		int end = 0;
		spannable = new SpannableString(msg);
		start = msg.indexOf("[");
		end = msg.indexOf("]", start);
		while (start != -1 && end != -1) {
			String face = msg.substring(start + 1, end);
			if (face.startsWith("f") && face.length() == 4) {
				SetFace mFace = new SetFace(spannable, face, start + i, end
						+ i + 1);
				mFaces.add(mFace);
			}
			msg = msg.substring(end + 1, msg.length());
			i = i + end + 1;
			start = msg.indexOf("[");
			end = msg.indexOf("]", start);
		}
		Spannable = spannable;
		return spannable;
	}

	/**
	 * One animated face: an AnimationDrawable spanned over start..end, driven by its own thread.
	 */
	public class SetFace {
		AnimationDrawable mSmile = new AnimationDrawable();
		private byte mFrame = 0;
		private boolean mRunning = true;
		private int Location = 0;
		private gifOpenHelper gHelper = new gifOpenHelper();
		private ImageSpan span;

		public SetFace(SpannableString spannable, final String face,
				int start, int end) {
			int resourceId = GetResourceId(face);
			// A name with no drawable gets no span, so its text stays plain.
			if (resourceId == -1) {
				return;
			}
			// The first image and its delay form frame 0; later frames come from nextBitmap with
			// their own delays.
			gHelper.read(mContext.getResources().openRawResource(resourceId));
			BitmapDrawable bd = new BitmapDrawable(gHelper.getImage());
			mSmile.addFrame(bd, gHelper.getDelay(0));
			for (int i = 1; i < gHelper.getFrameCount(); i++) {
				mSmile.addFrame(new BitmapDrawable(gHelper.nextBitmap()),
						gHelper.getDelay(i));
			}
			// The animation is drawn 5 pixels lower than the first frame's natural bounds.
			mSmile.setBounds(0, 5, bd.getIntrinsicWidth(), bd
					.getIntrinsicHeight() + 5);
			mSmile.setOneShot(false);
			bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
			span = new ImageSpan(mSmile , ImageSpan.ALIGN_BASELINE);
			SpannableString current = Spannable;
			// With INCLUSIVE_EXCLUSIVE, text typed at the span's start joins it and text typed at
			// its end does not.
			spannable.setSpan(span, start, end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mSmile.invalidateSelf();
			// Animation thread: steps through the frames and redraws the view
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Every 250 ms the loop selects the next frame, wrapping to 0 after the last,
					// and posts an invalidate so the view redraws from this background thread.
					while (mRunning) {
						try {
							mSmile.selectDrawable(mFrame++);
							if (mFrame == mSmile.getNumberOfFrames())
								mFrame = 0;
							print("running_face>>>>" + face);
							if (mView instanceof EditText) {
								((EditText) mView).postInvalidate();
							} else if (mView instanceof TextView) {
								((TextView) mView).postInvalidate();
							}
							try {
								Thread.sleep(250);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A single-frame face stops its thread after one pass.
							if (gHelper.getFrameCount() == 1) {
								mRunning = false;
							}
							// When the Activity is finishing, the text is cleared, the animation
							// stopped and the frames recycled.
							if (((Activity) mContext).isFinishing()) {
								print("isFinishing");
								mRunning = false;
								if (mView instanceof EditText) {
									((EditText) mView).setText("");
								} else if (mView instanceof TextView) {
									((TextView) mView).setText("");
								}
								mSmile.stop();
								mSmile = null;
								for (int i = 0; i < gHelper.getFrameCount(); i++) {
									if (gHelper.nextBitmap().isRecycled() == false) {
										gHelper.nextBitmap().recycle();
									}
								}
							}
							;
						} catch (Exception e) {
							print(">>>>" + e.toString());
						}
					}
				}
			}).start();
		}

		/**
		 * Looks up the R.drawable field named face; returns -1 when it is missing, and the
		 * face then stays plain text.
		 */
		public int GetResourceId(String face) {
			int fid = -1;
			try {
				Class demo1Class = R.drawable.class;
				Field field = demo1Class.getDeclaredField(face);
				Object obj = field.get(null);
				fid = Integer.parseInt(obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fid;
		}

		/**
		 * Offset tracked by EditTextDelFace; faces built by the format methods are never given one
		 * and keep 0.
		 */
		public void SetLocation(int Location) {
			this.Location = Location;
		}

		public int GetLocation() {
			return Location;
		}

		public ImageSpan GetSpan() {
			return span;
		}

		/**
		 * Stops the thread loop and the animation and recycles the frames; it sets mSmile to null,
		 * so a face is closed only once.
		 */
		public void Close() {
			mRunning = false;
			mSmile.stop();
			mSmile = null;
			for (int i = 0; i < gHelper.getFrameCount(); i++) {
				if (gHelper.nextBitmap().isRecycled() == false) {
					gHelper.nextBitmap().recycle();
				}
			}
		}
	}

	/**
	 * The caller must add this watcher to the EditText. onTextChanged passes start, before and
	 * count as the location, the replaced length and the added length.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("afterTextChanged");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("beforeTextChanged>>>" + s + ">start>" + start + ">count>"
					+ count + ">after>" + after);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			System.out.println("onTextChanged>>>" + s + ">start>" + start + ">before>"
					+ before + ">count>" + count);
			EditTextDelFace(start, before, count);
		}
	};

	/**
	 * Scales each axis separately to exactly w by h, so the aspect ratio changes unless the ratios
	 * match. Example: 200x100 to 100x100 gives scales of 0.5 and 1.0.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}
}
