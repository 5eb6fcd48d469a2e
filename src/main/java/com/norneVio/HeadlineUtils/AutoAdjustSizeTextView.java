/*
 * Measures normally, then lowers a copy of the paint's text size one pixel at a time until the
 * whole text fits the content width on one line. If the size changed, it applies it and measures
 * again.
 */
package com.norneVio.HeadlineUtils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until one line fits its width.
 */
public class AutoAdjustSizeTextView extends TextView {

	public AutoAdjustSizeTextView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		String text = getText().toString();
		// Measuring with a copy leaves the view's own paint untouched until the final size is set.
		Paint paint = new Paint(getPaint());
		float size = paint.getTextSize();
		while (width > 0 && size > 1 && paint.measureText(text) > width) {
			paint.setTextSize(--size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
