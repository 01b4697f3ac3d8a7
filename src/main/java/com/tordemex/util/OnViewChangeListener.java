/*
 * Single-method callback that receives an int position when a view change is reported.
 */
package com.tordemex.util;

public interface OnViewChangeListener {

	void onViewChange(int position);
}
