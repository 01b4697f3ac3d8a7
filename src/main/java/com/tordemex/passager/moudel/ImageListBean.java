/*
 * Response whose Value holds a list of image address strings.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轮播图片地址列表
 */
public class ImageListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ImageList Value;

	public ImageList getValue() {
		return Value;
	}

	public void setValue(ImageList value) {
		Value = value;
	}

	public static class ImageList implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Declared as ArrayList, a Serializable type, so the list serializes with the bean; it is
		 * null until set.
		 */
		private ArrayList<String> ImageList;

		public ArrayList<String> getImageList() {
			return ImageList;
		}

		public void setImageList(ArrayList<String> imageList) {
			ImageList = imageList;
		}
	}
}
