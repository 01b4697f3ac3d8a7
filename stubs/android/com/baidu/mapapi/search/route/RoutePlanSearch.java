// Stand-in for the Baidu search SDK's RoutePlanSearch: a driving search answers, on the main looper,
// one straight route between the two nodes: its great-circle distance and the time to drive it at
// 30 km/h; no route (RESULT_NOT_FOUND) where a node lies off the place list's area (over 100 km from
// every place), as for a point the real road network does not reach, e.g. an unset (0,0).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.Places;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.Collections;

public class RoutePlanSearch {
    private static final double METERS_PER_SECOND = 30 / 3.6;
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result;
        if (option.from == null || option.to == null || option.from.location == null || option.to.location == null
                || offRoad(option.from.location) || offRoad(option.to.location)) {
            result = new DrivingRouteResult(null);
        } else {
            int distance = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
            result = new DrivingRouteResult(Collections.singletonList(new DrivingRouteLine(new RouteNode(option.from.location),
                    new RouteNode(option.to.location), distance, (int) Math.round(distance / METERS_PER_SECOND))));
        }
        Places.post(() -> {
            if (listener != null) listener.onGetDrivingRouteResult(result);
        });
        return true;
    }

    private static boolean offRoad(LatLng p) {
        return DistanceUtil.getDistance(p, Places.nearest(p).get(0).location) > 100_000;
    }

    public void destroy() {
        listener = null;
    }
}
