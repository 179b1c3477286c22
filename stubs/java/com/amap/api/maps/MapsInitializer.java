/* Stand-in for the AMap SDK (com.amap.api.maps): process-wide map settings. */
package com.amap.api.maps;

public final class MapsInitializer {
    private static boolean worldGridMap;

    private MapsInitializer() {
    }

    public static void loadWorldGridMap(boolean load) {
        worldGridMap = load;
    }
}
