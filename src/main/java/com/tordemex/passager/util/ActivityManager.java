/*
 * Keeps one shared list of Activities that are pushed into it. finishAllActivity finishes each one
 * that is not already finishing and then empties the list.
 */
package com.tordemex.passager.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录一个流程中的界面，流程完成后一起关闭
 */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		// Duplicates are kept, and nothing removes an entry before finishAllActivity, so
		// references are held until then.
		activities.add(activity);
	}

	/** 关闭记录的所有界面 */
	public void finishAllActivity() {
		for (Activity a : activities) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}
}
