/*
 * Serializable place with a name and int coordinates in degrees × 1e6, for example 39915000 for
 * 39.915.
 */
package com.tordemex.entity;

import java.io.Serializable;

/**
 * 地址：名称和坐标（度×1e6）
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private int lat;
	private int lng;

	public String getName() {
		return name;
	}

	public int getLat() {
		return lat;
	}

	public int getLng() {
		return lng;
	}
}
