/*
 * Starts the system camera, gallery and crop activities from the held Activity. Each method only
 * launches an intent, and reading the result is left to that Activity. delFile is a separate
 * static helper that deletes the files behind file Uris.
 */
package com.tordemex.passager.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

/**
 * 拍照、相册选图和裁剪。结果回到 Activity 的 onActivityResult：
 * 拍照 requestCode 1，相册 2，裁剪 3（见 DialogTakePic.activityResult）。
 */
public class PhotoPicker {
	private Activity activity;

	public PhotoPicker(Activity activity) {
		this.activity = activity;
	}

	/** 拍照，照片写入 file */
	public void camera(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the photo into the given file instead of returning
		// it in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 1);
	}

	/** 从相册选图，图片 Uri 在返回 Intent 的 data 里 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 2);
	}

	/** 裁剪 in 为 outputX×outputY 的图片，写入 out */
	public void crop(Uri in, Uri out, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY set the ratio of the crop box, for example 1 and 1 for a square,
		// while outputX and outputY give the pixel size of the saved image.
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// return-data false together with EXTRA_OUTPUT asks the crop activity to write the image
		// to out rather than put a bitmap into the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		// The format is passed by its enum name, so the extra holds the text JPEG.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 3);
	}

	/** 删除这些 file Uri 指向的文件 */
	public static void delFile(List<Uri> uris) {
		// A null list throws NullPointerException here.
		for (Uri uri : uris) {
			// Null entries and Uris without a path are skipped, and the result of delete is
			// ignored, so a missing file causes no error.
			if (uri != null && uri.getPath() != null) {
				new File(uri.getPath()).delete();
			}
		}
	}
}
