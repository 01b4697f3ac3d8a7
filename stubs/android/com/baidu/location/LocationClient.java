// Stand-in for the Baidu location SDK's LocationClient: the device's position is this machine's
// place in the stand-in's place list (com.baidu.mapapi.Places, the first place), sent as a
// BDLocation to the registered listeners on the main looper when started or asked, and then every
// scan span (if 1000 ms or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {}

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(this::fix);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) return 1;
        handler.post(this::fix);
        return 0;
    }

    private void fix() {
        if (!started) return;
        PoiInfo here = Places.here();
        BDLocation loc = new BDLocation();
        loc.latitude = here.location.latitude;
        loc.longitude = here.location.longitude;
        loc.radius = 30;
        loc.city = here.city;
        loc.cityCode = String.valueOf(Places.cities().indexOf(here.city) + 1);
        loc.addrStr = here.city + here.address;
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
        if (option.scanSpan >= 1000) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::fix, option.scanSpan);
        }
    }
}
