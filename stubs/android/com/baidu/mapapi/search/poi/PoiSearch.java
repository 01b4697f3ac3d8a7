// Stand-in for the Baidu search SDK's PoiSearch: a city search answers the places of the stand-in's
// place list (com.baidu.mapapi.Places) whose name or address holds the keyword, one page of them,
// on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = Places.find(option.keyword, option.city);
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        List<PoiInfo> page = found.subList(from, Math.min(found.size(), from + option.pageCapacity));
        PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        Places.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
