/*
 * Covers the Wi-Fi list that the login screen's configure wifi control opens. The static helpers
 * wifi and hotspots, also used by MoudleSettingActivityTest, fill the shadow WifiManager's scan
 * results with WPA2 networks. allowScan grants location and Wi-Fi change permissions and enables
 * GPS. One test checks that only device hotspots are listed, each once, and that tapping one leads
 * to MoudleSettingActivity once the connection reports that SSID. The other checks the permission
 * request made on open and the message shown when no device is found.
 */
package com.jaltarex.xinqi.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WifiListActivityTest extends AppTestBase {

    /**
     * Returns the application's WifiManager, which Robolectric backs with a shadow that the tests
     * configure.
     */
    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Replaces the scan results with one WPA2-PSK entry per SSID, in the order given; a repeated
     * SSID gives repeated entries.
     */
    static void hotspots(String... ssids) {
        List<ScanResult> list = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            r.capabilities = "[WPA2-PSK-CCMP][ESS]";
            list.add(r);
        }
        shadowOf(wifi()).setScanResults(list);
    }

    /**
     * The no-permission test calls this only after opening the list, so its first open sees
     * neither the permissions nor GPS.
     */
    private static void allowScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The list as the login screen's "configure wifi" opens it. */
    private static WifiListActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.configure_wifi).performClick();
        return Robolectric.buildActivity(WifiListActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scanShowsOnlyDevicesAndConnectOpensSettings() throws Exception {
        allowScan();
        // Of these five results only TESTAP_01 and KDS-2 are expected to show, with TESTAP_01
        // listed once despite appearing twice, which gives a count of 2.
        hotspots("HomeNet", "TESTAP_01", "Cafe", "KDS-2", "TESTAP_01");
        final WifiListActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.recWifiList);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 480x800 makes the RecyclerView create its row views, so
        // getChildAt can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // With TESTAP_01 listed once, KDS-2 is expected in the second row.
        TextView row = (TextView) list.getChildAt(1);
        assertEquals("KDS-2", row.getText().toString());

        row.performClick();
        // the radio joins the device hotspot (Robolectric's connect() blanks the connection info each try)
        waitUntil(() -> {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("KDS-2");
            shadowOf(wifi()).setConnectionInfo(info);
            // peekNextStartedActivity looks without consuming, so the Intent is still there for
            // getNextStartedActivity below.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoudleSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noPermissionAsksAndNoDeviceSaysSo() throws Exception {
        final WifiListActivity activity = open();
        // Opening without granted permissions must request coarse and then fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        allowScan();
        hotspots("HomeNet", "Cafe");
        // After permissions are granted and only non-device networks are offered, the refresh icon
        // rescans and tvMsg must show noh_device.
        activity.findViewById(R.id.ivRefresh).performClick();
        final TextView msg = activity.findViewById(R.id.tvMsg);
        waitUntil(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.noh_device), msg.getText().toString());
    }
}
