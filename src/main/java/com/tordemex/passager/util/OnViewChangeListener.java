/*
 * Single-method callback that reports a view change as an integer index.
 */
package com.tordemex.passager.util;

public interface OnViewChangeListener {
	public void onViewChange(int index);
}
