package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dranevex.caphotoednew.MainActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes the image that StartUP picked, from the camera as a bitmap or from the gallery as a Uri,
 * makes it Global's background and opens the editor.
 */
public class SelectedImageActivity extends Activity {

	public static Bitmap bitmapSource;
	public static Uri selectedImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap bitmap = null;
		if (getIntent().getBooleanExtra("isFromStartUPCamera", false)) {
			bitmap = bitmapSource;
		} else if (getIntent().getBooleanExtra("isFromStartGallery", false)) {
			// Read twice: the size first, then the image at the same reduction as camera photos.
			// Null when the Uri does not hold an image; the editor then shows nothing.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream bounds = getContentResolver().openInputStream(selectedImageUri);
					InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
				BitmapFactory.decodeStream(bounds, null, options);
				options.inSampleSize = sampleSizeToFillScreen(this, options);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		((Global) getApplication()).setBitmapBackground(bitmap);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * The largest reduction of an image whose size bounds holds that still fills the screen's width
	 * or height, so a full-size photo does not exhaust memory.
	 */
	public static int sampleSizeToFillScreen(Context context, BitmapFactory.Options bounds) {
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		return Math.max(bounds.outWidth / screen.widthPixels, bounds.outHeight / screen.heightPixels);
	}
}
