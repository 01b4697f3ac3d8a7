// Stand-in for the Baidu search SDK's SuggestionSearch: suggests, on the main looper, the places of
// the stand-in's place list (com.baidu.mapapi.Places) in the city whose name or address holds the
// keyword, nearest to the option's location first when it has one.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<PoiInfo> found = Places.find(option.keyword, option.city);
        if (option.location != null) found.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(option.location, p.location)));
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (PoiInfo p : found) {
            SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
            s.key = p.name;
            s.city = p.city;
            s.district = Places.addressParts(p.address)[0];
            s.pt = p.location;
            list.add(s);
        }
        SuggestionResult result = new SuggestionResult(list.isEmpty() ? null : list);
        Places.post(() -> {
            if (listener != null) listener.onGetSuggestionResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
