/* Stand-in for the AMap SDK (com.amap.api.maps.model): how the own-location dot behaves. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int myLocationType = 1;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
