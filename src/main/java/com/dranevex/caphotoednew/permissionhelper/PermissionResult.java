package com.dranevex.caphotoednew.permissionhelper;

/**
 * The outcome of ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult {

	void permissionGranted();

	void permissionDenied();

	/** A permission was refused with "don't ask again", so Android no longer shows the request. */
	void permissionForeverDenied();
}
