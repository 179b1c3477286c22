/* Stand-in for the AMap SDK (com.amap.api.maps.model): an icon; this renderer keeps only the
   resource id it came from. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
