/*
 * Serves as the home menu. Camera and gallery buttons start external pickers, and onActivityResult
 * passes the chosen image to SelectedImageActivity through its static fields before closing this
 * screen. The camera photo is decoded here into bitmapSource from a fixed file; the gallery pick
 * hands over only its URI. The other buttons open the saved-work list, a share sheet, the store
 * page, an about dialog and an exit dialog, and Back opens the exit dialog too. Text styling
 * relies on Utils.fontSegoeui and the about image on Utils.screenHeight, both set in
 * SplashScreen.Init.
 */
package com.dranevex.caphotoednew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.caphotoednew.codeagent.photocutpaste.Global;
import com.dranevex.caphotoednew.codeagent.photocutpaste.MyWorkActivity;
import com.dranevex.caphotoednew.codeagent.photocutpaste.SelectedImageActivity;

import java.io.File;

public class StartUP extends Activity {

    /**
     * The two request codes tell the picker results apart in onActivityResult and must stay
     * distinct.
     */
    private final static int PICK_FROM_GALLERY = 2;
    private final static int PICK_FROM_CAMERA = 1;
    /**
     * The application object cast to Global; the camera handler records the photo's target URI in
     * it.
     */
    private Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        Utils.ShowAds(findViewById(R.id.adView), this, 0);
        Utils.ShowFullScreenAds(this, 0);
        // The cast requires Global to be the declared application class, otherwise it throws
        // ClassCastException.
        global = (Global) getApplicationContext();
        ImageView imgCamera = findViewById(R.id.imgCamera);
        ImageView imgGallery = findViewById(R.id.imgGallery);
        ImageView imgWork = findViewById(R.id.imgWork);
        ImageView imgExit = findViewById(R.id.imgExit);
        ImageView imgRate = findViewById(R.id.imgRate);
        ImageView imgShare = findViewById(R.id.imgShare);
        ImageView imgAbout = findViewById(R.id.imgAbout);

        TextView txtCamera = findViewById(R.id.txtCamera);
        txtCamera.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtGallery = findViewById(R.id.txtGallery);
        txtGallery.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtWork = findViewById(R.id.txtWork);
        txtWork.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtShare = findViewById(R.id.txtShare);
        txtShare.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtRate = findViewById(R.id.txtRate);
        txtRate.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtExit = findViewById(R.id.txtExit);
        txtExit.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        TextView txtAbout = findViewById(R.id.txtAbout);
        txtAbout.setTypeface(Utils.fontSegoeui, Typeface.BOLD);

        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera app writes the photo to the file given in EXTRA_OUTPUT, so
                // onActivityResult reads the file and not the returned intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File filepath = Environment.getExternalStorageDirectory();
                // The path <external storage>/tempDemo/temp.jpg is fixed, so each capture
                // overwrites the one before. onActivityResult rebuilds the same path, and the two
                // must change together.
                File dir = new File(filepath.getAbsolutePath() + "/tempDemo/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
                global.setMyURI(Uri.fromFile(file));
                try {
                    intent.putExtra("return-data", true);
                    // If no app can take pictures, ActivityNotFoundException is caught and the tap
                    // does nothing more than print the stack trace.
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        imgAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is Utils.shareMessage followed directly by the store page
                // address for this package, with no separator added here.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Via");
                sharingIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                Utils.shareMessage
                                        + "https://play.google.com/store/apps/details?id="
                                        + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure opening the store page, such as no app that can view the address, is
                // caught and only printed.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(Intent.createChooser(intent,
                            "Complete action using"), PICK_FROM_GALLERY);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        imgWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the camera and gallery paths, this does not finish StartUP, so Back on
                // the work list comes back here.
                Intent intent = new Intent(StartUP.this, MyWorkActivity.class);
                intent.putExtra("isFromCrop", true);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK, such as a cancelled capture, matches neither branch and
        // leaves StartUP open. The two request codes differ, so at most one branch runs.
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {

            String filePath = Environment.getExternalStorageDirectory()
                    + "/tempDemo/temp.jpg";
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The size is read first, then the photo is decoded at the reduction that
            // SelectedImageActivity.sampleSizeToFillScreen gives. bitmapSource is null if the file
            // is missing or cannot be decoded.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bmOptions);
            bmOptions.inSampleSize = SelectedImageActivity.sampleSizeToFillScreen(this, bmOptions);
            bmOptions.inJustDecodeBounds = false;
            // The bitmap goes over through a static field rather than the intent, so it must be
            // assigned before SelectedImageActivity starts.
            SelectedImageActivity.bitmapSource = BitmapFactory.decodeFile(filePath, bmOptions);
            Intent intent = new Intent(StartUP.this, SelectedImageActivity.class);
            intent.putExtra("isFromStartUPCamera", true);
            startActivity(intent);
            // Finishing removes the home menu from the back stack; MainActivity's exit dialog
            // later starts a fresh StartUP.
            finish();
        }

        if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            // Relies on a RESULT_OK result carrying an intent whose data is the picked image URI;
            // data is not checked for null.
            SelectedImageActivity.selectedImageUri = data.getData();
            Intent intent = new Intent(StartUP.this, SelectedImageActivity.class);
            // The extra name differs from the camera path's isFromStartUPCamera, so the receiving
            // screen can tell which source filled its static fields.
            intent.putExtra("isFromStartGallery", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(StartUP.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_home_dialog);
        // Only the two buttons can close this dialog, because Back and outside touches are
        // ignored.
        dialog.setCancelable(false);
        TextView textView = dialog.findViewById(R.id.textView);
        textView.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        textView.setText("Are You Sure to Exit?");
        TextView txtYes = dialog.findViewById(R.id.btnShare);
        txtYes.setText("Exit");
        txtYes.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish() closes only this activity; no other activity is closed here.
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

    /**
     * Unlike the exit dialog, this one is cancelable, so Back or a touch outside closes it. Its
     * banner uses ad index 0, the same as the screen itself.
     */
    private void showAboutDialog() {
        Dialog dialog = new Dialog(StartUP.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_about);
        dialog.setCancelable(true);
        Utils.ShowAds(dialog.findViewById(R.id.adView), StartUP.this, 0);
        TextView txtHeader = dialog.findViewById(R.id.txtHeader);
        txtHeader.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        txtHeader.setText("About US");
        TextView txtName = dialog.findViewById(R.id.txtName);
        txtName.setTypeface(Utils.fontSegoeui, Typeface.BOLD);
        txtName.setText(getString(R.string.app_name));
        TextView txtWebsite = dialog.findViewById(R.id.txtWebsite);
        txtWebsite.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtWebsite.setText(Utils.websiteName);
        // The website text is assigned but the view is then hidden, so it takes no space in the
        // layout.
        txtWebsite.setVisibility(View.GONE);

        TextView txtVersion = dialog.findViewById(R.id.txtVersion);
        txtVersion.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        try {
            PackageManager manager = this.getPackageManager();
            // Reads versionName for this package. If the lookup throws NameNotFoundException, the
            // catch writes a fixed version string instead.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            txtVersion.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            txtVersion.setText("Version 1.0.0");
        }

        TextView txtCompanyName = dialog
                .findViewById(R.id.txtCompanyName);
        txtCompanyName.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtCompanyName.setText(Utils.companyName);
        TextView txtRights = dialog.findViewById(R.id.txtRights);
        txtRights.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtRights.setText("All rights reserved.");
        ImageView imageView = dialog.findViewById(R.id.imageView);
        // The image is a square whose side is a quarter of the screen height, by integer division.
        // For example, a 1920-pixel-tall screen gives 480 by 480, and a height of 0 left by an
        // unrun Init gives size 0.
        imageView.getLayoutParams().height = Utils.screenHeight / 4;
        imageView.getLayoutParams().width = Utils.screenHeight / 4;
        dialog.show();
    }
}
