/*
 * Holds the options for one photo capture. These are the source, a tag, the camera output file,
 * and optional crop, thumbnail and zoom-in steps, each with its own size and file settings. Every
 * setter returns this, so options can be chained after the constructor.
 */
package org.prilarex.mobile.ui;

import java.io.File;

public class VTakePhotoConfig {

	private EVTakePhotoSource mSource;// 来源：相机或相册

	private int mTag;

	private File mCameraFile;

	/**
	 * Crop, thumbnail and zoom-in start enabled. Their int sizes stay 0 and their files stay null
	 * until set.
	 */
	private boolean mCrop = true;// 是否需要剪裁
	private int mCropWidth;
	private int mCropHeight;
	private File mCropFile;

	private boolean mThumbnail = true;// 是否要计算缩略图
	private int mThumbnailWidth;
	/**
	 * Starts false, unlike the crop, thumbnail and zoom-in flags.
	 */
	private boolean mThumbnailKeepAspectRatio = false;

	private boolean mZoomIn = true;// 是否需要压缩
	private int mZoomInWidth;
	private File mZoomInFile;
	/**
	 * Stays 8 unless setZoomInQuality changes it.
	 */
	private int mZoomInQuality = 8;

	/**
	 * Sets mThumbnail and mZoomIn to true again, matching their initializers. mCrop keeps its
	 * initializer value of true.
	 */
	public VTakePhotoConfig(EVTakePhotoSource source, int tag) {
		mSource = source;
		mTag = tag;
		mThumbnail = true;
		mZoomIn = true;
	}

	public EVTakePhotoSource getSource() {
		return mSource;
	}

	public VTakePhotoConfig setSource(EVTakePhotoSource source) {
		mSource = source;
		return this;
	}

	public int getTag() {
		return mTag;
	}

	public VTakePhotoConfig setTag(int tag) {
		mTag = tag;
		return this;
	}

	public File getCameraFile() {
		return mCameraFile;
	}

	public VTakePhotoConfig setCameraFile(File cameraFile) {
		mCameraFile = cameraFile;
		return this;
	}

	public boolean isCrop() {
		return mCrop;
	}

	public VTakePhotoConfig setCrop(boolean crop) {
		mCrop = crop;
		return this;
	}

	public int getCropWidth() {
		return mCropWidth;
	}

	public VTakePhotoConfig setCropWidth(int cropWidth) {
		mCropWidth = cropWidth;
		return this;
	}

	public int getCropHeight() {
		return mCropHeight;
	}

	public VTakePhotoConfig setCropHeight(int cropHeight) {
		mCropHeight = cropHeight;
		return this;
	}

	public File getCropFile() {
		return mCropFile;
	}

	public VTakePhotoConfig setCropFile(File cropFile) {
		mCropFile = cropFile;
		return this;
	}

	public boolean isThumbnail() {
		return mThumbnail;
	}

	public VTakePhotoConfig setThumbnail(boolean thumbnail) {
		mThumbnail = thumbnail;
		return this;
	}

	public int getThumbnailWidth() {
		return mThumbnailWidth;
	}

	public VTakePhotoConfig setThumbnailWidth(int thumbnailWidth) {
		mThumbnailWidth = thumbnailWidth;
		return this;
	}

	public boolean isZoomIn() {
		return mZoomIn;
	}

	public VTakePhotoConfig setZoomIn(boolean zoomIn) {
		mZoomIn = zoomIn;
		return this;
	}

	public int getZoomInWidth() {
		return mZoomInWidth;
	}

	public VTakePhotoConfig setZoomInWidth(int zoomInWidth) {
		mZoomInWidth = zoomInWidth;
		return this;
	}

	public File getZoomInFile() {
		return mZoomInFile;
	}

	public VTakePhotoConfig setZoomInFile(File zoomInFile) {
		mZoomInFile = zoomInFile;
		return this;
	}

	public int getZoomInQuality() {
		return mZoomInQuality;
	}

	public VTakePhotoConfig setZoomInQuality(int zoomInQuality) {
		mZoomInQuality = zoomInQuality;
		return this;
	}

	public boolean isThumbnailKeepAspectRatio() {
		return mThumbnailKeepAspectRatio;
	}

	/**
	 * Only changes how the thumbnail step is configured; the thumbnail width is still set
	 * separately.
	 */
	public VTakePhotoConfig setThumbnailKeepAspectRatio(
			boolean thumbnailKeepAspectRatio) {
		mThumbnailKeepAspectRatio = thumbnailKeepAspectRatio;
		return this;
	}

}
