package com.dranevex.caphotoednew.codeagent.photocutpaste;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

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
			// Null when the Uri does not hold an image; the editor then shows nothing.
			try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		((Global) getApplication()).setBitmapBackground(bitmap);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
