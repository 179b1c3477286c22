/* Stand-in for the AMap SDK's gesture controller (com.amap.api.col.gesture): the members that
   OuterTaskRunnable and PoiTapRunnable call, and the entry points that post those two runnables. */
package com.amap.api.col.gesture;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

import java.util.LinkedHashMap;
import java.util.Map;

public class GestureController {
    /** Message code PoiTapRunnable sends with a tapped POI. */
    static final int MSG_POI_TAP = 20;

    public interface OnPoiTapListener {
        void onPoiTap(Poi poi);
    }

    public interface OnMapTapListener {
        void onMapTap(float x, float y);
    }

    OnPoiTapListener poiTapListener;
    private OnMapTapListener mapTapListener;
    private Runnable pendingTask;
    private final Map<Poi, Rect> poiBounds = new LinkedHashMap<>();

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_POI_TAP && poiTapListener != null) {
                poiTapListener.onPoiTap((Poi) msg.obj);
            }
        }
    };

    public void setOnPoiTapListener(OnPoiTapListener listener) {
        poiTapListener = listener;
    }

    public void setOnMapTapListener(OnMapTapListener listener) {
        mapTapListener = listener;
    }

    /** A POI drawn at the given screen bounds. */
    public void addPoi(Poi poi, Rect bounds) {
        poiBounds.put(poi, new Rect(bounds));
    }

    /** Runs the task on the main thread; a later post before it runs replaces it. */
    public void postTask(Runnable task) {
        pendingTask = task;
        handler.post(new OuterTaskRunnable(this));
    }

    public void onSingleTap(MotionEvent e) {
        handler.post(new PoiTapRunnable(this, MotionEvent.obtain(e)));
    }

    static void runPendingTask(GestureController controller) {
        Runnable task = controller.pendingTask;
        controller.pendingTask = null;
        if (task != null) {
            task.run();
        }
    }

    /** The last added POI whose bounds hold the point, or null. */
    static Poi findPoiAt(GestureController controller, int x, int y) {
        Poi found = null;
        for (Map.Entry<Poi, Rect> entry : controller.poiBounds.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                found = entry.getKey();
            }
        }
        return found;
    }

    static void handleNonPoiTap(GestureController controller, MotionEvent e) {
        if (controller.mapTapListener != null) {
            controller.mapTapListener.onMapTap(e.getX(), e.getY());
        }
    }
}
