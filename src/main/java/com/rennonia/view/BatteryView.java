package com.rennonia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery symbol: an outline with a cap on the right, filled in proportion to the power (0-100);
 * the fill turns red at 20 or below.
 */
public class BatteryView extends View {
	private int power = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPower(int power) {
		this.power = Math.max(0, Math.min(100, power));
		invalidate();
	}

	public int getPower() {
		return power;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		float stroke = Math.max(2f, h / 12f), cap = w / 12f;
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		rect.set(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
		paint.setColor(power <= 20 ? Color.RED : Color.GREEN);
		float inner = stroke * 1.5f;
		float right = inner + (w - cap - 2 * inner) * power / 100f;
		canvas.drawRect(inner, inner, right, h - inner, paint);
	}
}
