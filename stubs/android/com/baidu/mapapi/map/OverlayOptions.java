// Stand-in for the Baidu map SDK's OverlayOptions: builds an Overlay for BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
