/*
 * Shows three full-screen guide images in a ViewPager and reveals the enter button only on the
 * last one. Tapping the button records the first launch through SpUtils, opens MainActivity and
 * finishes this screen, so Back does not return to the guide.
 */
package com.tordemex.passager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.util.SpUtils;

/**
 * 功能描述：首次启动的引导页面，最后一页点击“立即体验”进入主界面
 */
public class GuideActivity extends BaseActivity {
	private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};
	private View btn_guide_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		btn_guide_enter = findViewById(R.id.btn_guide_enter);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return PAGES.length;
			}

			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check is enough.
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				// The page must be added to the container here, because ViewPager shows only the
				// views its adapter attaches.
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				// With three pages, only position 2 shows the button. onPageSelected does not run
				// for the first page shown, so the button's starting visibility comes from the
				// layout.
				btn_guide_enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		btn_guide_enter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 记录已经启动过，下次启动直接进入主界面
				SpUtils.setIndexCount(GuideActivity.this, "1");
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
