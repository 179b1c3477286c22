package com.jaltarex.xinqi.wifi;

import android.net.DhcpInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.module.ModuleServer;

import static com.jaltarex.xinqi.wifi.WifiListActivityTest.hotspots;
import static com.jaltarex.xinqi.wifi.WifiListActivityTest.wifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoudleSettingActivityTest extends AppTestBase {
    private ModuleServer module;

    @Before
    public void startModule() throws Exception {
        // The server is started before the activity is built, so the activity's first reads find
        // it running.
        module = ModuleServer.start(MoudleSettingActivity.MODULE_PORT);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first as the system gives it
        shadowOf(wifi()).setDhcpInfo(dhcp);
    }

    @After
    public void stopModule() {
        // Stopping after each test frees the fixed port for the next one.
        module.stop();
    }

    @Test
    public void showsModuleDataWritesWifiAndServerAndReportsLostLink() throws Exception {
        MoudleSettingActivity activity = Robolectric.buildActivity(MoudleSettingActivity.class).setup().get();
        final TextView param = activity.findViewById(R.id.tvParam);
        final TextView rundata = activity.findViewById(R.id.tvRundata);
        // Both views fill asynchronously, so the test waits for both before checking their
        // contents.
        waitUntil(() -> param.length() > 0 && rundata.length() > 0);
        assertTrue(param.getText().toString().contains("KDS201900001"));
        assertTrue(rundata.getText().toString().contains("Energy today: 12.5 kWh"));
        assertTrue(rundata.getText().toString().contains("Voltage A/B/C: 220.5 / 219.8 / 221.1 V"));

        // HomeNet is offered first, so row 0 of the popup list is HomeNet.
        hotspots("HomeNet", "KDS-2");
        activity.findViewById(R.id.btnScanWifi).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pop.getContentView();
        // The row view comes straight from the adapter and is clicked directly, which relies on
        // the adapter attaching the click handling to the row view itself.
        lv.getAdapter().getView(0, null, lv).performClick();
        ((EditText) activity.findViewById(R.id.etWifiPwd)).setText("secret");
        ((EditText) activity.findViewById(R.id.etServerAddr)).setText("portal.example");
        ((EditText) activity.findViewById(R.id.etServerPort)).setText("9000");
        activity.findViewById(R.id.btnWrite).performClick();
        final TextView result = activity.findViewById(R.id.tvResult);
        // The write counts as applied once the parameter text rereads HomeNet; the result line
        // must then show module_took.
        waitUntil(() -> param.getText().toString().contains("HomeNet"));
        assertEquals(activity.getString(R.string.module_took), result.getText().toString());
        assertTrue(param.getText().toString().contains("Server: portal.example:9000"));

        // Stopping the server mid-test must change the link state to module_lost.
        module.stop();
        final TextView link = activity.findViewById(R.id.tvLinkState);
        waitUntil(() -> activity.getString(R.string.module_lost).equals(link.getText().toString()));
    }
}
