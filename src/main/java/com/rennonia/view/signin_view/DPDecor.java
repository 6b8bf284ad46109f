package com.rennonia.view.signin_view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the background of a day that DPCManager marks (setDecorBG), under the day's number.
 */
public abstract class DPDecor {

	/** rect is the day's cell; paint is shared, set its colour before drawing. */
	public abstract void drawDecorBG(Canvas canvas, Rect rect, Paint paint);
}
