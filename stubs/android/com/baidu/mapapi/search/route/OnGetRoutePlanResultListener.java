// Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener. Code written for SDKs before
// biking routes implements three methods, later code four: the biking one has a default here.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    default void onGetBikingRouteResult(BikingRouteResult result) {}
}
