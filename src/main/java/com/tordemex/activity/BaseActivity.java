/*
 * Base for v1 screens that gives each subclass the Util.getInstance() object as util.
 */
package com.tordemex.activity;

import android.app.Activity;

import com.tordemex.util.Util;

/**
 * v1 界面的基类，给子类一个共用的 util
 */
public abstract class BaseActivity extends Activity {
	protected Util util = Util.getInstance();
}
