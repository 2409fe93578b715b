package org.prilarex.mobile.ui;

/**
 * Where VTakePhotoConfig gets the image: the camera or the photo album.
 */
public enum EVTakePhotoSource {
	CAMERA, ALBUM;
}
