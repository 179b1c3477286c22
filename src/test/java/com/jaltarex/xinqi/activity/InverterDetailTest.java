/*
 * Checks the inverter detail screen end to end against the local portal server, and the row layout
 * of its list adapter on its own. The first test reaches the screen the way a user does, from the
 * station list through the equipment tab, then compares each shown value with what the server
 * returns to the same request made through ask, so the expected values follow the server's data
 * instead of being copied in. The second test feeds a hand-written reply through Gson into
 * ComListAdapter with no network at all.
 */
package com.jaltarex.xinqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.ComListAdapter;
import com.jaltarex.xinqi.bean.result.InverterDetailsResult;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

public class InverterDetailTest extends AppTestBase {

    /**
     * Inflates a fresh row with no recycled view and no parent and reads the TextView with that
     * id; a null from findViewById or a view of another type makes the call throw.
     */
    private static String text(ListAdapter adapter, int row, int id) {
        return ((TextView) adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    /** The chart holds exactly the points of the stand-in's day chart. */
    private static boolean shows(LineChart chart, JsonObject day) {
        // Only the first data set is compared, entry by entry in order, with each server value
        // narrowed to float as the chart stores it. Null or empty chart data counts as not yet
        // shown, so waitUntil keeps polling.
        JsonArray points = day.getAsJsonArray("ChartData");
        if (chart.getData() == null || chart.getData().getDataSets().isEmpty()) return false;
        List<Entry> values = chart.getData().getDataSets().get(0).getValues();
        if (values.size() != points.size()) return false;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getY() != (float) points.get(i).getAsJsonObject().get("Data").getAsDouble()) return false;
        }
        return true;
    }

    /**
     * Takes ETotal from the first entry of the first group in the server's B array and formats it
     * as the screen does, so the comparison does not depend on ElectricPowerFormat's unit or
     * rounding.
     */
    private static String eTotal(JsonObject details) {
        double v = details.getAsJsonArray("B").get(0).getAsJsonObject().getAsJsonArray("Data")
                .get(0).getAsJsonObject().get("ETotal").getAsDouble();
        return ElectricPowerFormat.toFormatKWH(v);
    }

    @Test
    public void rowTapShowsValuesAndDayChartThenAnotherDateAndSN() throws Exception {
        StationDetailActivity station = openStation(1);
        // The tab with this id attaches the EquipmentFragment; the loop keeps the last fragment of
        // that type, and it stays null if none is attached, which then fails on getView.
        station.findViewById(R.id.id_tab_bottom_alert).performClick();
        EquipmentFragment equipment = null;
        for (Fragment f : station.getSupportFragmentManager().getFragments()) {
            if (f instanceof EquipmentFragment) equipment = (EquipmentFragment) f;
        }
        ListView devices = equipment.getView().findViewById(R.id.my_listView);
        // Waiting for three inverters makes sure the adapter holds the server's list before item 0
        // is clicked.
        waitUntil(() -> devices.getAdapter().getCount() == 3);
        // performItemClick with a null view and id 0 still runs the item click listener for
        // position 0; Robolectric only records the started intent, so it is replayed into a new
        // activity.
        devices.performItemClick(null, 0, 0);
        InverterDetailActivity a = Robolectric.buildActivity(InverterDetailActivity.class,
                shadowOf(station).getNextStartedActivity()).setup().get();
        TextView title = a.findViewById(R.id.tv_title);
        String sn = "013608032000000201";
        assertEquals(sn, title.getText().toString());

        // 20 kWp: two PV strings, three phases, then the "other" header and its row.
        ListAdapter rows = ((ListView) a.findViewById(R.id.my_listView)).getAdapter();
        // Nine rows trace as: 0 DC input header, 1 PV1, 2 PV2, 3 AC output header, 4 L1, 5 L2, 6
        // L3, 7 Other header, 8 the total row.
        waitUntil(() -> rows.getCount() == 9);
        JsonObject details = ask("InverterDetails", "SN", sn, "StationID", "2");
        assertEquals("DC input", text(rows, 0, R.id.title));
        assertEquals("PV2", text(rows, 2, R.id.name));
        assertEquals("AC output", text(rows, 3, R.id.title));
        assertEquals("L3", text(rows, 6, R.id.name));
        // The second group of A holds the phases and its first entry is L1 at row 4;
        // String.valueOf on a double means a reply of 3 must display as 3.0.
        JsonObject l1 = details.getAsJsonArray("A").get(1).getAsJsonObject().getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals(String.valueOf(l1.get("I").getAsDouble()), text(rows, 4, R.id.electricity));
        assertEquals("Other", text(rows, 7, R.id.title));
        assertEquals(eTotal(details), text(rows, 8, R.id.title2));

        // Two days ago, a whole day of readings; the picker allows no future date.
        Calendar day = Calendar.getInstance();
        // Two days back stays in the past at any time of day, so it is within the picker's maximum
        // date.
        day.add(Calendar.DAY_OF_MONTH, -2);
        a.findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // onClick with BUTTON_POSITIVE runs the date-set path as if OK were tapped.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        // Calendar months count from 0, hence the +1, and no zero padding is added: month index 2
        // and day 5 end as -3-5.
        String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        LineChart chart = a.findViewById(R.id.chart);
        JsonObject first = ask("InverterPowerChartData", "SN", sn, "StationID", "2", "DayTime", date);
        waitUntil(() -> shows(chart, first));
        // X value 0 is labelled 05:00, so the axis starts at that hour rather than at midnight.
        assertEquals("05:00", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));

        // Another SN from the title: both reload, the picked date kept.
        title.performClick();
        // Item 1 of the chooser is the second inverter; the list and chart reload separately for
        // the date already picked, so the final wait covers both.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String other = "013608032000000202";
        assertEquals(other, title.getText().toString());
        JsonObject second = ask("InverterPowerChartData", "SN", other, "StationID", "2", "DayTime", date);
        String total = eTotal(ask("InverterDetails", "SN", other, "StationID", "2"));
        waitUntil(() -> shows(chart, second) && total.equals(text(rows, 8, R.id.title2)));
    }

    @Test
    public void eachOtherRowShowsItsOwnEntry() {
        // Gson reads the single-quoted JSON leniently. Two B groups make seven rows: header and
        // PV1, header and L, the Other header, then one row per B entry, so rows 5 and 6 must show
        // ETotal 3 and 6.
        String json = "{'Data':{'A':[{'Data':[{'Name':'PV1','I':1,'V':2}]},{'Data':[{'Name':'L','I':1,'V':2}]}],"
                + "'B':[{'Data':[{'Pac':1,'EToday':2,'ETotal':3}]},{'Data':[{'Pac':4,'EToday':5,'ETotal':6}]}]}}";
        InverterDetailsResult.DataBeanXX d = new Gson().fromJson(json, InverterDetailsResult.class).getData();
        ListAdapter rows = new ComListAdapter(RuntimeEnvironment.getApplication(), d.getA(), d.getB());
        assertEquals(7, rows.getCount());
        assertEquals(ElectricPowerFormat.toFormatKWH(3), text(rows, 5, R.id.title2));
        assertEquals(ElectricPowerFormat.toFormatKWH(6), text(rows, 6, R.id.title2));
    }
}
