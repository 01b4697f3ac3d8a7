// Stand-in for the Baidu search SDK's GeoCoder: a reverse geocode answers, on the main looper, the
// address of the nearest place of the stand-in's place list (com.baidu.mapapi.Places) and the
// places of its city, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> near = Places.nearest(option.location);
        PoiInfo nearest = near.get(0);
        List<PoiInfo> pois = new ArrayList<>();
        for (PoiInfo p : near) if (p.city.equals(nearest.city) && pois.size() < 10) pois.add(p);
        ReverseGeoCodeResult.AddressComponent ac = new ReverseGeoCodeResult.AddressComponent();
        String[] parts = Places.addressParts(nearest.address);
        ac.district = parts[0];
        ac.street = parts[1];
        ac.streetNumber = parts[2];
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, nearest.city + nearest.address, ac, pois);
        Places.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
