package org.prilarex.mobile.ui;

/**
 * Base of screens that take a photo (camera or album, see utils.VGetPictureUtil).
 */
public abstract class AVTakePhotoActivity extends AVActivity {
}
