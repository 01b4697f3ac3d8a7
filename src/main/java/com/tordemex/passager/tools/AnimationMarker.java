/*
 * Moves and turns a single map Marker. Heading updates are applied at once, while position updates
 * are spread over steps that a java.util.Timer runs every PERIOD milliseconds. Position animations
 * share locTimer and locRefreshCount under the object's lock. Each new call cancels the previous
 * timer, and a running task stops touching the marker once locTimer no longer points to its own
 * timer. stopAnimation cancels whatever timers are held.
 */
package com.tordemex.passager.tools;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

/** marker加动画 */
public class AnimationMarker {
	private Marker maker;

	public AnimationMarker(Marker maker) {
		this.maker = maker;
	}

	public Marker getMaker() {
		return maker;
	}

	public void setMaker(Marker maker) {
		this.maker = maker;
	}

	Timer rotationTimer; // 方向动画

	Timer locTimer;

	/**
	 * 车方向动画
	 */
	public synchronized void animationDirecton(float d, long animationTime) {
		if (maker == null) {
			return;
		}

		// The icon is turned by half a circle: 90 becomes 270, and 200 becomes 20.
		float temp = 0f;
		if (d > 180) {
			temp = d - 180;
		} else {
			temp = d + 180;
		}

		maker.setRotate(temp);

	}

	/**
	 * 位置移动动画
	 */
	public synchronized void animationLocation(double lat, double lng,
			long animationTimer) {
		animationLocation(new LatLng(lat, lng), animationTimer);
	}

	public synchronized void animationLocation(LatLng loc, long animationTimer) {

		if (loc == null) {
			return;
		}

		// Coordinates under 0.01 are ignored, which also rejects every negative latitude or
		// longitude.
		if (loc.latitude < 0.01 || loc.longitude < 0.01) {
			return;
		}

		stopLocTimer();
		// There is one step per 100 ms: 1000 ms gives 10 steps, each covering a tenth of the
		// distance. Under 200 ms the count is at most 1 and the marker jumps straight to the
		// target.
		final long count = animationTimer / 100;
		if (count <= 1) {
			maker.setPosition(loc);
			return;
		}

		final LatLng curLoc = maker.getPosition();
		final double latInterval = (loc.latitude - curLoc.latitude) / count;
		final double lngInterval = (loc.longitude - curLoc.longitude) / count;
		final Timer timer = new Timer();
		locTimer = timer;

		locRefreshCount = 0;
		TimerTask localTimerTask = new TimerTask() {
			public void run() {
				synchronized (AnimationMarker.this) {
					// A newer animationLocation or stopLocTimer call has replaced locTimer, so
					// this stale task must not move the marker.
					if (maker == null || locTimer != timer) {
						return;
					}

					LatLng tLoc = maker.getPosition();
					double lat = tLoc.latitude + latInterval;
					double lng = tLoc.longitude + lngInterval;
					maker.setPosition(new LatLng(lat, lng));

					locRefreshCount++;
					if (locRefreshCount >= count) {
						stopLocTimer();
					}
				}
			}
		};

		// The first step runs after 1 ms, then one step runs every PERIOD until the count is
		// reached.
		locTimer.schedule(localTimerTask, 1, PERIOD);
	}

	/** 结束方向动画 */
	private void stopRotationTimer() {
		if (rotationTimer != null) {
			rotationTimer.cancel();
			rotationTimer = null;
		}
	}

	/** 结束位置移动动画 */
	private void stopLocTimer() {
		if (locTimer != null) {
			locTimer.cancel();
			locTimer = null;
		}
	}

	/** 结束所有动画 */
	public void stopAnimation() {
		stopRotationTimer();
		stopLocTimer();
	}

	final long PERIOD = 100;

	private long locRefreshCount = 0; // 刷新次数

	/** 位置 */
	public class LocationMark {

		private LatLng location;
		private long duration;

		public LatLng getLocation() {
			return location;
		}

		public void setLocation(LatLng location) {
			this.location = location;
		}

		public long getDuration() {
			return duration;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}

		public LocationMark(LatLng loc, long duration) {
			this.location = loc;
			this.duration = duration;
		}

	}

}
