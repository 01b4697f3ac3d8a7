// Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean scroll = true;

    public void setCompassEnabled(boolean enabled) {}

    public void setRotateGesturesEnabled(boolean enabled) {}

    public void setOverlookingGesturesEnabled(boolean enabled) {}

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }
}
