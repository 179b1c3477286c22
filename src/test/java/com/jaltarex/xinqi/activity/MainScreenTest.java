/*
 * Drives the main screen against the local portal server after a real login or a guest entry: the
 * station list with paging, sorting and search, guest limits, delete confirmation, the station map
 * with and without a device location, and the about page with password change and logout. Small
 * helpers read the RecyclerView's adapter count and its bound rows and give null for rows not yet
 * laid out, so waits can poll until the server's data is on screen. Tests change server data
 * through the UI or ask, and AppTestBase starts a fresh server for each test, so changes do not
 * carry over.
 */
package com.jaltarex.xinqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainScreenTest extends AppTestBase {

    private static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int rows(MainActivity a) {
        return ((RecyclerView) a.findViewById(R.id.rv_station)).getAdapter().getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, as before
     * the first layout or off screen, so callers must handle null.
     */
    private static View row(MainActivity a, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(R.id.rv_station)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String name(MainActivity a, int position) {
        View row = row(a, position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString();
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listPagesSortsSearchesAndOpensRows() throws Exception {
        MainActivity a = open(login("demo", "123456"));
        // The first page holds ten stations, with Sunny Roof first in the default order.
        waitUntil(() -> rows(a) == 10 && "Sunny Roof".equals(name(a, 0)));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // Loading more adds a single eleventh station, and the second call must be refused so no
        // further page is requested; refreshing then drops back to the first ten.
        refresh.autoLoadmore();
        waitUntil(() -> rows(a) == 11);
        assertFalse(refresh.autoLoadmore());
        refresh.autoRefresh();
        waitUntil(() -> rows(a) == 10);

        // the chosen tab again: newest first; once more: oldest first
        a.findViewById(R.id.tv_sort_time).performClick();
        // Waiting on both count and first name avoids reading the old list while the re-sorted
        // page is still on its way.
        waitUntil(() -> rows(a) == 10 && "Ningbo Port".equals(name(a, 0)));
        a.findViewById(R.id.tv_sort_time).performClick();
        waitUntil(() -> "Sunny Roof".equals(name(a, 0)));

        // the cursor slides under the fourth tab, a third of its width in
        TextView kwh = a.findViewById(R.id.tv_sort_kwh);
        // The slide is run by hand: initialize with zero sizes, sample at time 0 to start it, and
        // compare the sample at 1000 ms. Its MTRANS_X is the cursor's x; a tab at x 270 and 90
        // wide gives 270 + 90 / 3 = 300, with integer division on the width and 0.5 tolerance.
        kwh.performClick();
        Animation slide = a.findViewById(R.id.iv_cursor).getAnimation();
        Transformation end = new Transformation();
        slide.initialize(0, 0, 0, 0);
        slide.getTransformation(0, end);
        slide.getTransformation(1000, end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        int[] at = new int[2];
        kwh.getLocationInWindow(at);
        assertEquals(at[0] + kwh.getWidth() / 3, matrix[Matrix.MTRANS_X], 0.5f);
        // Choosing the new tab also requests the list again, so its ten rows are awaited before
        // searching.
        waitUntil(() -> rows(a) == 10);

        // the list tab tapped again opens the search
        a.findViewById(R.id.station_list).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.et_station_name)).setText("farm");
        // The query farm must leave only Lakeside Farm, and OK must close the dialog.
        search.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> rows(a) == 1 && "Lakeside Farm".equals(name(a, 0)));
        assertFalse(search.isShowing());

        row(a, 0).performClick();
        // The row tap starts the detail screen with the station's id as STATIONID; the edit icon
        // in the same row starts CreateStationActivity with that id and edit true.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(StationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("STATIONID", -1));
        row(a, 0).findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateStationActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("STATIONID", -1));
        assertTrue(edit.getBooleanExtra("edit", false));
    }

    @Test
    public void guestSeesPublicStationsWithoutEditing() throws Exception {
        // The shared-station link enters as guest: the intent carries guest true, role id 3 is
        // stored, and the list then shows seven stations.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.share_powerStation_list).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent guest = shadowOf(login).getNextStartedActivity();
        assertTrue(guest.getBooleanExtra("guest", false));
        assertEquals("3", SPUtil.getInstance().getString("role_id"));
        MainActivity a = open(guest);
        waitUntil(() -> rows(a) == 7 && name(a, 0) != null);
        // For a guest the row icons stay in the layout as INVISIBLE, while the title bar button
        // and the change-password entry are GONE.
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_titlebar_right).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_change_password).getVisibility());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        MainActivity a = open(login("demo", "123456"));
        waitUntil(() -> "Sunny Roof".equals(name(a, 0)));
        row(a, 0).findViewById(R.id.iv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel must only close the confirmation; no request is sent and the list stays as it
        // was.
        ask.findViewById(R.id.tvCancel).performClick();
        assertFalse(ask.isShowing());

        row(a, 0).findViewById(R.id.iv_delete).performClick();
        // Only the confirm button deletes; Lakeside Farm then moving to the top shows the first
        // station was removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitToast(text(R.string.delete_success));
        waitUntil(() -> "Lakeside Farm".equals(name(a, 0)));
    }

    @Test
    public void mapShowsEveryStationAndCentresOnTheDevice() throws Exception {
        // without a location the map centres on its default position
        MainActivity denied = open(login("demo", "123456"));
        // Location permission is not granted yet, so the camera stays at the default centre and
        // zoom 6.
        denied.findViewById(R.id.station_distribution).performClick();
        AMap plain = ((TextureMapView) denied.findViewById(R.id.m_amap)).getMap();
        waitUntil(() -> plain.getCameraPosition().zoom == 6f);
        assertEquals(31.288732, plain.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.461099, plain.getCameraPosition().target.longitude, 1e-9);

        Application app = RuntimeEnvironment.getApplication();
        // Granting fine location and giving GPS a last known fix makes the next main screen centre
        // on it; the earlier activity is left alone.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login("demo", "123456")).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.station_distribution).performClick();
        assertEquals(text(R.string.station_distribution), title(a));
        AMap map = ((TextureMapView) a.findViewById(R.id.m_amap)).getMap();
        // Overlays can be added more than once, so the latest one is checked; its eleven points
        // match the demo account's eleven stations, the first at 22.54, 114.05.
        waitUntil(() -> {
            List<MultiPointOverlay> overlays = map.getMultiPointOverlays();
            return !overlays.isEmpty() && overlays.get(overlays.size() - 1).getItems().size() == 11;
        });
        List<MultiPointOverlay> overlays = map.getMultiPointOverlays();
        MultiPointItem first = overlays.get(overlays.size() - 1).getItems().get(0);
        assertEquals(22.54, first.getLatLng().latitude, 1e-9);
        assertEquals(114.05, first.getLatLng().longitude, 1e-9);
        assertEquals(31.23, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.47, map.getCameraPosition().target.longitude, 1e-9);
        // The device position becomes the centre while the zoom stays at 6.
        assertEquals(6f, map.getCameraPosition().zoom, 0f);

        // each resume fetches again into the one overlay
        ask("DeleteStation", "ID", "1");
        c.pause().resume();
        waitUntil(() -> {
            List<MultiPointOverlay> now = map.getMultiPointOverlays();
            return now.get(now.size() - 1).getItems().size() == 10;
        });
        assertEquals(1, map.getMultiPointOverlays().size());
    }

    /**
     * Fills the three fields and submits; the dialog stays open between calls, so each call
     * overwrites the previous input.
     */
    private static void changePassword(Dialog d, String old, String pwd, String confirm) {
        ((EditText) d.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) d.findViewById(R.id.et_new_password)).setText(pwd);
        ((EditText) d.findViewById(R.id.et_confirm_password)).setText(confirm);
        d.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void aboutChangesPasswordAndLogsOut() throws Exception {
        MainActivity a = open(login("demo", "123456"));
        a.findViewById(R.id.about).performClick();
        assertEquals(text(R.string.about), title(a));
        assertEquals(text(R.string.current_version) + "1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

        a.findViewById(R.id.tv_change_password).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks run in this order: empty new password and mismatch are caught locally, a wrong
        // old password is refused by the server with the message for error code 5 and keeps the
        // dialog open, and only the right one closes it.
        changePassword(d, "123456", "", "");
        waitToast(text(R.string.password_empty));
        changePassword(d, "123456", "abcdef", "abcdeg");
        waitToast(text(R.string.password_not_same));
        changePassword(d, "111111", "abcdef", "abcdef");
        waitToast(ErrorCode.getInstance().errorMsg("5"));
        assertTrue(d.isShowing());
        changePassword(d, "123456", "abcdef", "abcdef");
        waitToast(text(R.string.modify_success));
        assertFalse(d.isShowing());

        // Logout clears the token and returns to login; logging in with the new password proves
        // the change reached the server.
        a.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SPUtil.getInstance().getString("x_token"));
        assertEquals(MainActivity.class.getName(), login("demo", "abcdef").getComponent().getClassName());
    }
}
