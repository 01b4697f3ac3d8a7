// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer is drawn
// (nothing is drawn, so it is not kept).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {}

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
