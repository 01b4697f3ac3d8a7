// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        return this;
    }

    /** Nothing is drawn, so the drawing order is not kept. */
    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    @Override
    Overlay build() {
        if (position == null || icon == null) throw new IllegalArgumentException("marker's position and icon can not be null");
        Marker m = new Marker();
        m.setPosition(position);
        return m;
    }
}
