/*
 * Robolectric tests that drive the home screen StartUP. They follow camera and gallery images
 * through SelectedImageActivity into MainActivity's SomeView, check how full-size photos are
 * reduced, and cover the saved-work grid, share, rate, about and the exit prompts. JUnit creates a
 * new instance for each test, so each test gets a fresh home. open checks which activity an intent
 * targets before building that activity.
 */
package com.dranevex.caphotoednew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.TextView;

import com.dranevex.caphotoednew.codeagent.photocutpaste.MyWorkActivity;
import com.dranevex.caphotoednew.codeagent.photocutpaste.SelectedImageActivity;
import com.dranevex.caphotoednew.codeagent.photocutpaste.SomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUPTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dranevex.caphotoednew";

    private final StartUP home = Robolectric.setupActivity(StartUP.class);

    /**
     * Creates the parent folders so a copy into the camera output path or the save folder works
     * even when they do not exist yet; REPLACE_EXISTING lets a repeated copy overwrite.
     */
    private static void copyImage(String name, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.copy(new File("stubs/adlist/images", name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * The assert names the expected and actual classes if an intent targets another screen;
     * setup() runs create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows SelectedImageActivity into the editor and returns the bitmap that the editor shows. */
    private static Bitmap shownInEditor(StartUP home) {
        // home must finish once it has handed the image over.
        assertTrue(home.isFinishing());
        SelectedImageActivity selected = open(SelectedImageActivity.class, shadowOf(home).getNextStartedActivity());
        MainActivity editor = open(MainActivity.class, shadowOf(selected).getNextStartedActivity());
        // setImageBitmap wraps the bitmap in a BitmapDrawable, so the editor's bitmap can be read
        // back from SomeView's drawable.
        return ((BitmapDrawable) ((SomeView) editor.findViewById(R.id.someView)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoReachesEditor() throws Exception {
        home.findViewById(R.id.imgCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the file named in the capture intent's EXTRA_OUTPUT. The result
        // then carries no data, as a capture with an output file returns.
        copyImage("icon1.png", new File(output.getPath()));
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Bitmap shown = shownInEditor(home);
        assertEquals(64, shown.getWidth());
        assertEquals(64, shown.getHeight());
    }

    @Test
    public void galleryPickReachesEditor() throws Exception {
        home.findViewById(R.id.imgGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The started intent wraps the pick intent under EXTRA_INTENT, the way
        // Intent.createChooser does.
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, chosen.getAction());
        File photo = new File(home.getCacheDir(), "picked.png");
        copyImage("banner.png", photo);
        // The result carries a file Uri, which SelectedImageActivity opens twice through the
        // content resolver.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Bitmap shown = shownInEditor(home);
        // Any screen wider than 320 and taller than 50 gives sampleSizeToFillScreen 0 by integer
        // division; BitmapFactory treats that as 1, so the image arrives at full size.
        assertEquals(320, shown.getWidth());
        assertEquals(50, shown.getHeight());
    }

    @Test
    public void fullSizePhotosAreReducedForTheScreen() throws Exception {
        File photo = new File(home.getCacheDir(), "photo.png");
        // On a 1080 by 1920 screen, the gallery reduction is max(4000/1080, 3000/1920) = max(3, 1)
        // = 3. BitmapFactory rounds that down to a power of two, 2, giving 2000 by 1500.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", photo);
        DisplayMetrics screen = home.getResources().getDisplayMetrics();

        home.findViewById(R.id.imgCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        Files.copy(photo.toPath(), new File(capture.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Bitmap fromCamera = shownInEditor(home);
        // A second home screen is needed for the gallery path, because the first one finished
        // after handing over the camera photo.
        StartUP again = Robolectric.setupActivity(StartUP.class);
        again.findViewById(R.id.imgGallery).performClick();
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));

        for (Bitmap shown : new Bitmap[]{fromCamera, shownInEditor(again)}) {
            // Both paths must at least halve the width and still cover the screen in one
            // direction.
            assertTrue(shown.getWidth() <= 2000);
            assertTrue(shown.getWidth() >= screen.widthPixels || shown.getHeight() >= screen.heightPixels);
        }
    }

    @Test
    public void myWorkShowsSavedImages() throws Exception {
        // The save folder must not exist at first; MyWorkActivity lists a missing folder as an
        // empty grid.
        File saved = new File(Utils.savePath);
        home.findViewById(R.id.imgWork).performClick();
        Intent work = shadowOf(home).getNextStartedActivity();
        assertFalse(saved.exists());
        // The same intent is opened again after the copies; the count grows only because the
        // folder is listed again at creation.
        assertEquals(0, ((GridView) open(MyWorkActivity.class, work).findViewById(R.id.gridView)).getCount());

        copyImage("icon1.png", new File(saved, "one.png"));
        copyImage("icon2.png", new File(saved, "two.png"));
        assertEquals(2, ((GridView) open(MyWorkActivity.class, work).findViewById(R.id.gridView)).getCount());
    }

    @Test
    public void shareAndRateOpenTheStoreLink() {
        home.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is shareMessage followed directly by the store link.
        assertEquals(Utils.shareMessage + STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.imgRate).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        home.findViewById(R.id.imgAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Cap Photo Editor", ((TextView) about.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        assertEquals(Utils.companyName, ((TextView) about.findViewById(R.id.txtCompanyName)).getText().toString());
    }

    @Test
    public void exitPromptsCloseOnlyOnExit() {
        // Back and the exit icon raise the same prompt. No keeps home open, and the prompt's
        // btnShare button finishes it.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertFalse(home.isFinishing());
        home.findViewById(R.id.imgExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        assertTrue(home.isFinishing());

        // In the editor, confirming does more than close: it returns to StartUP with isFromCrop
        // set.
        MainActivity editor = Robolectric.setupActivity(MainActivity.class);
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(StartUP.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isFromCrop", false));
        assertTrue(editor.isFinishing());
    }
}
