/*
 * Read-only bean that exposes only the launch image's target URL.
 */
package com.tordemex.entity;

/**
 * 缓存的启动页信息：点击启动图打开的地址
 */
public class LoadPage {
	private String url;

	public String getUrl() {
		return url;
	}
}
