/*
 * Read-only nearby-driver position with int coordinates in degrees × 1e6 and a float heading.
 */
package com.tordemex.entity;

/**
 * 附近司机的位置（度×1e6）和车头方向
 */
public class NearsDriver {
	private int DriverLat;
	private int DriverLon;
	private float Direction;

	public int getDriverLat() {
		return DriverLat;
	}

	public int getDriverLon() {
		return DriverLon;
	}

	public float getDirection() {
		return Direction;
	}
}
