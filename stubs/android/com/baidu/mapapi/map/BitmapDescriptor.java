// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker (nothing is drawn).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
