/*
 * Wraps a GestureController so that running it calls GestureController.runPendingTask with that
 * controller.
 */
package com.amap.api.col.gesture;

final class OuterTaskRunnable implements Runnable {

    private final GestureController controller;

    OuterTaskRunnable(GestureController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        GestureController.runPendingTask(controller);
    }

}
