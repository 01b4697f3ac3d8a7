/*
 * Launches the camera or the image picker for a result. The camera photo's destination URI is kept
 * in a static field so the result handler can read it afterwards.
 */
package com.tordemex.passager.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 调用相机拍照或从相册选图。拍照结果 requestCode 5001，照片在 imageUriFromCamera；
 * 相册结果 requestCode 5002，图片在返回 Intent 的 data 里。
 */
public class ImageUtils {
	/**
	 * Shared static state: each openCameraImage call overwrites it, so it refers to the most
	 * recent capture only.
	 */
	public static Uri imageUriFromCamera;

	public static void openCameraImage(Activity activity) {
		// 先在媒体库里建一条图片记录，相机把照片写到它的 Uri
		ContentValues values = new ContentValues();
		// A timestamp file name keeps successive captures from sharing a display name.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		imageUriFromCamera = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		// With EXTRA_OUTPUT set, the photo is written to imageUriFromCamera, so the result handler
		// reads it from there.
		activity.startActivityForResult(intent, 5001);
	}

	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 5002);
	}
}
