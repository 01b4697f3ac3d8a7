// Stand-in for the Baidu map SDK's MKOfflineMap: offers the cities of the stand-in's place list and
// "downloads" one in steps of 10% (one every 200 ms on the main looper), reporting each step with
// TYPE_DOWNLOAD_UPDATE and the city id. Downloaded maps are kept for the life of the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    private static final Map<Integer, MKOLUpdateElement> maps = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** A city's size: 2 MB for each of its places. */
    private static int size(String city) {
        int size = 0;
        for (PoiInfo p : Places.all()) if (p.city.equals(city)) size += 2 << 20;
        return size;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String city) {
        if (city == null || city.isEmpty()) return null;
        ArrayList<MKOLSearchRecord> records = new ArrayList<>();
        for (MKOLSearchRecord r : getOfflineCityList()) if (r.cityName.contains(city.replace("市", ""))) records.add(r);
        return records.isEmpty() ? null : records;
    }

    /** Every city of the place list. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> records = new ArrayList<>();
        List<String> cities = Places.cities();
        for (int i = 0; i < cities.size(); i++) {
            MKOLSearchRecord r = new MKOLSearchRecord();
            r.cityID = i + 1;
            r.cityName = cities.get(i);
            r.size = size(r.cityName);
            records.add(r);
        }
        return records;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return maps.isEmpty() ? null : new ArrayList<>(maps.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return maps.get(cityID);
    }

    public boolean start(int cityID) {
        List<String> cities = Places.cities();
        if (cityID < 1 || cityID > cities.size()) return false;
        MKOLUpdateElement e = maps.get(cityID);
        if (e == null) {
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = cities.get(cityID - 1);
            e.size = size(e.cityName);
            maps.put(cityID, e);
        }
        pause(cityID);
        step(e);
        return true;
    }

    // the element is the token of its pending step
    private void step(MKOLUpdateElement e) {
        handler.postAtTime(() -> {
            if (e.ratio >= 100) return;
            e.ratio = Math.min(100, e.ratio + 10);
            if (listener != null) listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, e.cityID);
            step(e);
        }, e, SystemClock.uptimeMillis() + 200);
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = maps.get(cityID);
        if (e != null) handler.removeCallbacksAndMessages(e); // null would drop every pending step
        return e != null;
    }

    public boolean remove(int cityID) {
        pause(cityID);
        return maps.remove(cityID) != null;
    }

    public void destroy() {
        listener = null;
    }
}
