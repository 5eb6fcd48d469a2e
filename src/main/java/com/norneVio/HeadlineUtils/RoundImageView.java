/*
 * Clips the canvas to a rounded rectangle before the image draws. The corner radius is a sixth of
 * the shorter side, so a 120 by 90 view gets 90 / 6 = 15.
 */
package com.norneVio.HeadlineUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

	private final Path mPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 6f;
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
