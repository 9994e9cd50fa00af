package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's canvas: shows the picked image fitted into the view.
 */
public class SomeView extends ImageView {

	public SomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void SetImg(Bitmap bitmap, Context context) {
		setImageBitmap(bitmap);
	}
}
