// Stand-in for the Baidu search SDK's RouteLine: a route with its ends, distance (m) and duration (s).
package com.baidu.mapapi.search.core;

public class RouteLine {
    private final RouteNode starting, terminal;
    private final int distance, duration;

    protected RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
