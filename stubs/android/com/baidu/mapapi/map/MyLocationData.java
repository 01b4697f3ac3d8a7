// Stand-in for the Baidu map SDK's MyLocationData: the position shown by the my-location layer
// (nothing is drawn, so its values are not kept).
package com.baidu.mapapi.map;

public final class MyLocationData {
    public static final class Builder {
        public Builder latitude(double v) {
            return this;
        }

        public Builder longitude(double v) {
            return this;
        }

        public Builder accuracy(float v) {
            return this;
        }

        public Builder direction(float v) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
