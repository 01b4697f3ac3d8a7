/*
 * Base for groups of map overlays: subclasses supply overlay options, addToMap swaps last time's
 * overlays for fresh ones, and zoomToSpan recentres on the markers among them. Call addToMap
 * first, since zoomToSpan measures only overlays that were added.
 */
package com.tordemex.passager.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理：把一组覆盖物加到地图上，并把地图移到能看全它们的位置
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	/**
	 * Handles of the overlays this manager added, so the next addToMap can remove exactly those.
	 */
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 加到地图上（先去掉上次加的） */
	public final void addToMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
		for (OverlayOptions option : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
	}

	/** 地图中心移到各标注的中间，缩放到约 400 像素能放下它们 */
	public void zoomToSpan() {
		// The bounds start inverted, so with no markers north stays below south and the map is
		// left unchanged; polylines are skipped.
		double north = -90, south = 90, east = -180, west = 180;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				north = Math.max(north, p.latitude);
				south = Math.min(south, p.latitude);
				east = Math.max(east, p.longitude);
				west = Math.min(west, p.longitude);
			}
		}
		if (north < south) {
			return;
		}
		LatLng center = new LatLng((north + south) / 2, (east + west) / 2);
		double span = Math.max(DistanceUtil.getDistance(new LatLng(north, center.longitude), new LatLng(south, center.longitude)),
				DistanceUtil.getDistance(new LatLng(center.latitude, west), new LatLng(center.latitude, east)));
		// 缩放级别 z 下每像素约 40075016*cos(纬度)/(256*2^z) 米
		double zoom = Math.log(40075016 * Math.cos(Math.toRadians(center.latitude)) * 400 / 256 / Math.max(span, 1)) / Math.log(2);
		// Example: two markers 0.1° of latitude apart at 30°N give a span of about 11,100 m and
		// log2(40075016·0.866·400/256/11100) ≈ 12.25; a single marker gives span 0, which is
		// floored to 1 m, and the zoom is capped at 19.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, (float) Math.min(19, zoom)));
	}
}
