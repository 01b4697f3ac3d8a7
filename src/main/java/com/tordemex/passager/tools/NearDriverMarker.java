/*
 * Places driver car icons on a BaiduMap and remembers each Marker it adds, so clearAllMarker can
 * take them all off the map together. createMarker picks the options by carType: types 1 and 2
 * rotate the icon by the given direction, and any other type ignores direction. Both branches use
 * the same car_bearing icon at zIndex 11.
 */
package com.tordemex.passager.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tordemex.passager.R;

import java.util.ArrayList;

/** 附近的司机显示在地图上 */
public class NearDriverMarker {
	private BaiduMap map;
	BitmapDescriptor mMarkerA = BitmapDescriptorFactory
			.fromResource(R.drawable.car_bearing);
	// 司机点集合
	ArrayList<Marker> markerList;
	// 车的类型
	int carType;

	public NearDriverMarker(BaiduMap map, int type) {
		this.carType = type;
		this.map = map;
		markerList = new ArrayList<Marker>();
	}

	/** 旧版界面用：司机标注按方向旋转 */
	public NearDriverMarker(BaiduMap map) {
		// Type 1 keeps direction-based rotation for callers of this constructor.
		this(map, 1);
	}

	/**
	 * 添加点
	 * 
	 * @param direction
	 *            方向
	 */
	public void addMarker(double l, double lng, float direction) {
		LatLng latlng = new LatLng(l, lng);
		addMarker(latlng, direction);
	}

	/**
	 * 添加点
	 */
	public void addMarker(LatLng latlng, float direction) {
		Marker m = createMarker(latlng, direction);
		markerList.add(m);
	}

	/** 删除所有司机标注 */
	public void clearAllMarker() {
		for (Marker m : markerList) {
			m.remove();
		}
		// Emptying the list after removal keeps a second clear from removing the same markers
		// again.
		markerList.clear();
	}

	/** 创建司机标注 */
	private Marker createMarker(LatLng latlng, float direction) {
		OverlayOptions driverMarkerOptions;// 司机标注
		if (carType == 1 || carType == 2) {

			driverMarkerOptions = new MarkerOptions()
					.position(latlng)
					.rotate(direction)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.car_bearing)).zIndex(11);
		} else {
			driverMarkerOptions = new MarkerOptions()
					.position(latlng)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.car_bearing)).zIndex(11);

		}
		// The overlay is cast to Marker so it can be kept in markerList and removed later.
		return (Marker) map.addOverlay(driverMarkerOptions);
	}
}
