package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.app.Activity;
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
			// Read twice: the size first, then the image at the reduction that StartUP uses for
			// camera photos. Null when the Uri does not hold an image; the editor then shows nothing.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream bounds = getContentResolver().openInputStream(selectedImageUri);
					InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
				BitmapFactory.decodeStream(bounds, null, options);
				DisplayMetrics screen = getResources().getDisplayMetrics();
				options.inSampleSize = Math.max(options.outWidth / screen.widthPixels,
						options.outHeight / screen.heightPixels);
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
}
