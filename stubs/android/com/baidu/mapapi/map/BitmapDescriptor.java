// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker (a drawable id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
