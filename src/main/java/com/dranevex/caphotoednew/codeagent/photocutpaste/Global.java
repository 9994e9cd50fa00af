package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The application object. It carries the picked image from SelectedImageActivity to MainActivity,
 * and the camera file's Uri.
 */
public class Global extends Application {

	private Bitmap bitmapBackground;
	private Uri myURI;

	public Bitmap getBitmapBackground() {
		return bitmapBackground;
	}

	public void setBitmapBackground(Bitmap bitmapBackground) {
		this.bitmapBackground = bitmapBackground;
	}

	public void setMyURI(Uri myURI) {
		this.myURI = myURI;
	}
}
