package com.dranevex.caphotoednew.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots that grow and shrink one after another while something loads.
 */
public class DilatingDotsProgressBar extends View {

	private static final int DOTS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

	public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF244ABC);
		animator.setDuration(1200);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
	}

	/** Shows the dots at once and starts dilating them. */
	public void showNow() {
		setVisibility(VISIBLE);
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float phase = animator.getAnimatedFraction() * DOTS;
		float step = getWidth() / (float) DOTS;
		float maxRadius = Math.min(step, getHeight()) / 2f;
		for (int i = 0; i < DOTS; i++) {
			// The dot whose turn it is is at full size; the others shrink with their distance from it.
			float distance = Math.min(Math.abs(phase - i - 0.5f), 1f);
			canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, maxRadius * (1f - 0.6f * distance), paint);
		}
	}
}
