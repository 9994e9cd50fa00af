/*
 * Shows the background bitmap held by the Global application object in SomeView, under a banner ad
 * and a full-screen ad. Back does not leave at once: it opens a confirmation dialog, and
 * confirming starts StartUP with isFromCrop set and closes this screen, so the work on screen is
 * dropped. The text styling relies on Utils.fontSegoeui, which SplashScreen.Init assigns.
 */
package com.dranevex.caphotoednew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranevex.caphotoednew.codeagent.photocutpaste.Global;
import com.dranevex.caphotoednew.codeagent.photocutpaste.SomeView;

public class MainActivity extends Activity {

	private Global mGlobal;
	private SomeView someView;
	private TextView txtMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Utils.ShowAds(findViewById(R.id.adView),
				MainActivity.this, 2);
		Utils.ShowFullScreenAds(MainActivity.this, 2);
		// The cast only succeeds when the manifest declares Global as the application class;
		// otherwise it throws ClassCastException.
		mGlobal = (Global) getApplication();
		someView = findViewById(R.id.someView);
		// The image comes from shared application state, so whichever screen opened this one must
		// have stored it in Global first.
		someView.SetImg(mGlobal.getBitmapBackground(), MainActivity.this);
		txtMessage = findViewById(R.id.txtMessage);
		txtMessage.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void showExitDialog() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_home_dialog);
		// With cancelable false, neither Back nor a touch outside closes the dialog; only the two
		// buttons below dismiss it.
		dialog.setCancelable(false);
		TextView textView = dialog.findViewById(R.id.textView);
		textView.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
		textView.setText("Are You Sure to exit and discard changes?");
		TextView txtYes = dialog.findViewById(R.id.btnShare);
		txtYes.setText("Exit");
		txtYes.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
		txtYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Starting StartUP and then finishing removes this screen from the back stack, so
				// Back on the home menu cannot return to the discarded edit.
				Intent intent = new Intent(MainActivity.this, StartUP.class);
				intent.putExtra("isFromCrop", true);
				startActivity(intent);
				finish();
			}
		});
		TextView txtNo = dialog.findViewById(R.id.txtNo);
		txtNo.setText("Cancel");
		txtNo.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
		txtNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
