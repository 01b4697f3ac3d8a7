// Stand-in for the Baidu map SDK's BaiduMap: no renderer; keeps the map status, overlays and the
// listeners it calls, reports loading and status changes on the main looper as the SDK does.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(Places.here().location, 12);
    private OnMapLoadedCallback loadedCallback;
    OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
        Places.post(() -> {
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.applyTo(status);
        status = s;
        Places.post(() -> {
            if (statusListener == null) return;
            statusListener.onMapStatusChangeStart(s);
            statusListener.onMapStatusChange(s);
            statusListener.onMapStatusChangeFinish(s);
        });
    }

    /**
     * Unlike the real SDK, which animates the move, this jumps to the new status at once through
     * setMapStatus, with a single start/change/finish round.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapType(int type) {}

    public void setMyLocationEnabled(boolean enabled) {}

    public void setMyLocationData(MyLocationData data) {}

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {}

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        o.map = this;
        overlays.add(o);
        return o;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /**
     * The listener is dropped, so taps never reach onMapClick here, unlike the real SDK.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {}

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {}
}
