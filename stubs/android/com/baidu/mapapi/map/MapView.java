// Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap (nothing is drawn).
// Touches go to the map's touch listener; a drag moves the map centre with the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (map.touchListener != null) map.touchListener.onTouch(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && map.getUiSettings().scroll && (e.getX() != downX || e.getY() != downY)) {
            MapStatus s = map.getMapStatus();
            double degPerPx = 360 / (256 * Math.pow(2, s.zoom));
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
                    s.target.latitude + (e.getY() - downY) * degPerPx * Math.cos(Math.toRadians(s.target.latitude)),
                    s.target.longitude - (e.getX() - downX) * degPerPx)));
        }
        return true;
    }
}
