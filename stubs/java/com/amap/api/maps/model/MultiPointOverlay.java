/* Stand-in for the AMap SDK (com.amap.api.maps.model): many points drawn with one icon. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copies the items given; getItems returns a read-only view, empty until set.
 */
public class MultiPointOverlay {
    private final MultiPointOverlayOptions options;
    private List<MultiPointItem> items = Collections.emptyList();

    public MultiPointOverlay(MultiPointOverlayOptions options) {
        this.options = options;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
    }

    public List<MultiPointItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}
