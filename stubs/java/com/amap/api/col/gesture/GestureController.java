/* Stand-in for the AMap SDK's gesture controller (com.amap.api.col.gesture): only the members that
   OuterTaskRunnable and PoiTapRunnable call. The map stand-in draws nothing, so no POI is ever on
   screen and a tap finds none. */
package com.amap.api.col.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

public class GestureController {

    public interface OnPoiTapListener {
        void onPoiTap(Poi poi);
    }

    OnPoiTapListener poiTapListener;
    Runnable pendingTask;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 20: PoiTapRunnable's code for a tapped POI
            if (msg.what == 20 && poiTapListener != null) {
                poiTapListener.onPoiTap((Poi) msg.obj);
            }
        }
    };

    static void runPendingTask(GestureController controller) {
        Runnable task = controller.pendingTask;
        controller.pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    static Poi findPoiAt(GestureController controller, int x, int y) {
        return null;
    }

    static void handleNonPoiTap(GestureController controller, MotionEvent e) {
    }
}
