/*
 * Turns a list of image paths into swipeable pages: each page is a fresh, centre-cropped ImageView
 * that Glide fills from the server host joined with the path.
 */
package com.tordemex.passager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tordemex.passager.official.http.OfficialUrl;

import java.util.List;

/**
 * 车辆图片翻页，图片地址是公务用车服务器上的相对路径。
 */
public class PicAdapter extends PagerAdapter {
	private List<String> list;

	public PicAdapter(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the ImageView itself as the page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(container.getContext()).load(OfficialUrl.HOST + list.get(position)).into(imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned.
		container.removeView((View) object);
	}
}
