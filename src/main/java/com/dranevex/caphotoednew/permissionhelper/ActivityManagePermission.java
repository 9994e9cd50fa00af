package com.dranevex.caphotoednew.permissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity that asks for runtime permissions and reports the answer to a PermissionResult.
 */
public class ActivityManagePermission extends AppCompatActivity {

	private static final int REQUEST_PERMISSIONS = 100;
	private PermissionResult permissionResult;

	/**
	 * Reports permissionGranted at once when every permission is held already; otherwise asks
	 * Android and reports from onRequestPermissionsResult.
	 */
	public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
		this.permissionResult = permissionResult;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
				return;
			}
		}
		permissionResult.permissionGranted();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSIONS || permissionResult == null) {
			return;
		}
		// An empty answer means the request was interrupted, which counts as not granted.
		boolean granted = grantResults.length > 0;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				// Once refused with "don't ask again", Android has no rationale left to show.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					permissionResult.permissionForeverDenied();
					return;
				}
			}
		}
		if (granted) {
			permissionResult.permissionGranted();
		} else {
			permissionResult.permissionDenied();
		}
	}

	/** Opens this app's page in the system settings, where a refused permission can be granted. */
	public void openSettingsApp(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		context.startActivity(intent);
	}
}
