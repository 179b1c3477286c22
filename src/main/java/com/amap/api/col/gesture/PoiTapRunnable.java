/*
 * Looks up a POI at a tap's position and, when a POI listener is set and a POI is found, sends it
 * to the controller's handler as message code 20; every other case falls back to non-POI tap
 * handling.
 */
package com.amap.api.col.gesture;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class PoiTapRunnable implements Runnable {

    private final GestureController controller;
    private final MotionEvent tapEvent;

    PoiTapRunnable(GestureController controller, MotionEvent e) {
        this.controller = controller;
        this.tapEvent = e;
    }

    @Override
    public final void run() {
        try {
            final Message msg = Message.obtain();
            // Coordinates are truncated to int, so a tap at (10.7, 5.2) is looked up at (10, 5).
            Poi poi = GestureController.findPoiAt(controller, (int) tapEvent.getX(), (int) tapEvent.getY());
            if (controller.poiTapListener == null) {
                GestureController.handleNonPoiTap(controller, tapEvent);
            } else if (poi != null) {
                // message code for a tapped POI
                msg.what = 20;
                msg.obj = poi;
                controller.handler.sendMessage(msg);
            } else {
                GestureController.handleNonPoiTap(controller, tapEvent);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
