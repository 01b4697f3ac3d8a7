/*
 * Builds overlays for one driving route: a straight polyline from the route's starting point to
 * its terminal, plus start and end markers. OverlayManager adds them to the map, and subclasses
 * may override the two marker getters to swap the icons.
 */
package com.tordemex.passager.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.tordemex.passager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线覆盖物：路线及起点、终点标注
 */
public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	/** 起点图标，返回 null 用默认图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标，返回 null 用默认图标 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// Without setData there is nothing to draw, so an empty list is returned and addToMap only
		// clears the old overlays.
		if (mRouteLine == null) {
			return options;
		}
		LatLng start = mRouteLine.getStarting().getLocation();
		LatLng end = mRouteLine.getTerminal().getLocation();
		BitmapDescriptor startIcon = getStartMarker();
		BitmapDescriptor endIcon = getTerminalMarker();
		options.add(new PolylineOptions().points(Arrays.asList(start, end)));
		// A null icon from the getter falls back to the bundled start or end drawable; zIndex 10
		// draws the markers above overlays with a lower index.
		options.add(new MarkerOptions().position(start).zIndex(10).icon(startIcon != null ? startIcon
				: BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_startpoint)));
		options.add(new MarkerOptions().position(end).zIndex(10).icon(endIcon != null ? endIcon
				: BitmapDescriptorFactory.fromResource(R.drawable.trip_self_bubble_endpoint)));
		return options;
	}
}
