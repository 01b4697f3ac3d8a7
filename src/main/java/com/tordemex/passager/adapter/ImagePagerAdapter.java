/*
 * Feeds a ViewFlow carousel with ImageViews that Glide loads from a URL list, optionally attaching
 * one click listener to every image. setInfiniteLoop makes the count effectively endless.
 */
package com.tordemex.passager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * ViewFlow 轮播图片的适配器。无限循环时 getCount 为 Integer.MAX_VALUE，第 position 项显示第
 * position % 图片数 张图片。
 */
public class ImagePagerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imageUrlList;
	private View.OnClickListener onImageClick; // 点击图片，可为 null
	/**
	 * False by default, so the count is the list size until setInfiniteLoop(true) is called.
	 */
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrlList, View.OnClickListener onImageClick) {
		this.context = context;
		this.imageUrlList = imageUrlList;
		this.onImageClick = onImageClick;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		// Returns this so the call can be chained after the constructor.
		return this;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		// With three URLs, position 7 maps to 7 % 3 = 1, the second image.
		return imageUrlList.get(position % imageUrlList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views only ever come from this method, so the cast to ImageView holds.
		ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (onImageClick != null) {
			imageView.setOnClickListener(onImageClick);
		}
		Glide.with(context).load((String) getItem(position)).into(imageView);
		return imageView;
	}
}
