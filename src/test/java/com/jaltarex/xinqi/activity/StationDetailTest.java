/*
 * Drives the station detail screen's bottom tabs under Robolectric and checks each page against
 * the data file at stubs/portal-data.json and against replies fetched with the inherited ask
 * helper. Each test opens a station with openStation, switches tab by clicking the bottom bar, and
 * finds the page fragment by class with page. It then polls the views with waitUntil, since the
 * pages fill in asynchronously. The curve test chains its checks: the day curve's summed energy is
 * compared with that day's month bar, the month total with the month contrast, and the year's sum
 * with the year contrast. One test builds a BarChart directly to check BarChartManager's grouped
 * layout on its own.
 */
package com.jaltarex.xinqi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.fragment.ContrastMonthFragment;
import com.jaltarex.xinqi.fragment.ContrastTotalFragment;
import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.EquipmentFragment;
import com.jaltarex.xinqi.fragment.EventFragment;
import com.jaltarex.xinqi.fragment.HomePageFragment;
import com.jaltarex.xinqi.fragment.IncomeDayFragment;
import com.jaltarex.xinqi.fragment.IncomeMonthFragment;
import com.jaltarex.xinqi.fragment.MapFragment2;
import com.jaltarex.xinqi.utils.BarChartManager;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.NumberUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.portal.PortalServer;

public class StationDetailTest extends AppTestBase {

    /**
     * Returns the first fragment in the manager that is an instance of type, or null when none is.
     * Tests use it on both the activity's manager and a fragment's child manager, and a null
     * result shows up later as a NullPointerException when its view is read.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Waits at least millis milliseconds by handing waitUntil a condition that turns true once the
     * clock passes end. It is used where a pull needs time to finish but there is no visible
     * change to wait for, such as checking that nothing was added.
     */
    private static void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Throws if the fragment has no view yet or if the id does not resolve to a TextView.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The stand-in's data file. */
    private static JsonObject data() throws Exception {
        // The file is parsed again on every call, and the relative path resolves against the
        // working directory of the test run.
        try (FileReader r = new FileReader("stubs/portal-data.json")) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    /**
     * Linear search of the Stations array by numeric ID; returns null when no station has that ID.
     */
    private static JsonObject station(int id) throws Exception {
        for (JsonElement st : data().getAsJsonArray("Stations")) {
            if (st.getAsJsonObject().get("ID").getAsInt() == id) return st.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void overviewShowsThePortalFiguresAndTogglesPanels() throws Exception {
        // Opens the first station in the list; the assertions below expect it to be the station
        // with ID 1 in the data file.
        StationDetailActivity a = openStation(0);
        HomePageFragment home = page(a.getSupportFragmentManager(), HomePageFragment.class);
        // The name stays empty until the page has data, so waiting on it keeps the later asserts
        // from reading blank fields.
        waitUntil(() -> !text(home, R.id.station_name).isEmpty());
        // Fetches the StationOverView figures for station 1, so live values such as Power and
        // ETotal are compared with what the same request returns rather than with fixed numbers.
        JsonObject d = ask("StationOverView", "ID", "1");
        assertEquals(station(1).get("StationName").getAsString(), text(home, R.id.station_name));
        // Name and capacity come from the station record, and the power and energy figures below
        // come from the overview reply. Each is formatted with the ElectricPowerFormat method the
        // screen is expected to match.
        assertEquals(ElectricPowerFormat.toFormatKW(station(1).get("Capacity").getAsDouble()), text(home, R.id.capacity));
        assertEquals(ElectricPowerFormat.toFormatPower(d.get("Power").getAsDouble()), text(home, R.id.current_power));
        assertEquals(ElectricPowerFormat.toFormatKWH(d.get("EToday").getAsDouble()), text(home, R.id.day_generated_energy));
        assertEquals(ElectricPowerFormat.toFormatKWH(d.get("EMonth").getAsDouble()), text(home, R.id.month_generated_energy));
        assertEquals(ElectricPowerFormat.toFormatKWH(d.get("EYear").getAsDouble()), text(home, R.id.year_generated_energy));
        double total = d.get("ETotal").getAsDouble();
        assertEquals(ElectricPowerFormat.toFormatKWH(total), text(home, R.id.total_generated_energy));
        assertEquals(d.get("IncomeTotal").getAsString(), text(home, R.id.total_income));
        // The tree figure is total * 0.99 / 365 passed through NumberUtils.formatDouble with a
        // suffix; an ETotal of 3650 gives 9.9 before formatting.
        assertEquals(NumberUtils.formatDouble(total * 0.99 / 365) + " trees", text(home, R.id.save_tree));

        // Clicking the environmental protection panel must show relative1 and hide relative3.
        home.getView().findViewById(R.id.environmental_protection).performClick();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.relative1).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.relative3).getVisibility());
    }

    @Test
    public void curveTabDrawsADayItsMonthBarAndTheComparisons() throws Exception {
        StationDetailActivity a = openStation(0);
        // Switching tab also changes the activity title to Curve.
        a.findViewById(R.id.id_tab_bottom_curve).performClick();
        assertEquals("Curve", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        CurveFragment curve = page(a.getSupportFragmentManager(), CurveFragment.class);
        // A temperature text starting with ∑ is taken as the sign that the curve page has filled
        // in before the date picker is opened.
        waitUntil(() -> text(curve, R.id.temperature).startsWith("∑"));

        // Yesterday has a whole day of readings: one point every 15 minutes from 05:00.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        curve.getView().findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Calling onClick with BUTTON_POSITIVE runs the dialog's confirm path with the updated
        // date, as tapping OK would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        LineChart line = page(curve.getChildFragmentManager(), IncomeDayFragment.class).getView().findViewById(R.id.chart);
        // The expected point count is the length of DayShape in the data file, one entry per time
        // slot.
        int slots = data().getAsJsonArray("DayShape").size();
        // Waiting on the exact size, not just non-null data, keeps the check from passing on the
        // chart that was already showing the day before the pick.
        waitUntil(() -> line.getData() != null && line.getData().getDataSets().get(0).getValues().size() == slots);
        // Index 0 on the x axis must format as the first slot, 05:00.
        assertEquals("05:00", line.getXAxis().getValueFormatter().getFormattedValue(0, line.getXAxis()));
        double dayEnergy = 0;
        // Each point covers a quarter hour, so Y * 0.25 / 1000 turns it into the month chart's
        // energy unit; a Y of 4000 adds 4000 * 0.25 / 1000 = 1.0.
        for (Entry e : line.getData().getDataSets().get(0).getValues()) dayEnergy += e.getY() * 0.25 / 1000;

        // The month bar of that day holds the same energy the power curve adds up to.
        curve.getView().findViewById(R.id.month).performClick();
        BarChart month = page(curve.getChildFragmentManager(), IncomeMonthFragment.class).getView().findViewById(R.id.chart1);
        waitUntil(() -> month.getData() != null);
        double monthEnergy = 0;
        BarEntry bar = null;
        for (BarEntry e : month.getData().getDataSets().get(0).getValues()) {
            monthEnergy += e.getY();
            // Month bars are keyed by day of month on x, so the bar whose x equals yesterday's day
            // number is the one compared; the loop also sums every bar into monthEnergy for the
            // contrast check.
            if (e.getX() == day.get(Calendar.DAY_OF_MONTH)) bar = e;
        }
        // A tolerance of 0.05 allows for rounding between the summed curve and the daily bar.
        assertEquals(dayEnergy, bar.getY(), 0.05);

        // Month contrast: the year before, then this year; the picked month matches the month chart.
        curve.getView().findViewById(R.id.contrast).performClick();
        BarChart contrast = page(curve.getChildFragmentManager(), ContrastMonthFragment.class).getView().findViewById(R.id.chart1);
        waitUntil(() -> contrast.getData() != null);
        List<IBarDataSet> sets = contrast.getData().getDataSets();
        int year = day.get(Calendar.YEAR);
        // Data set 0 is labelled with the previous year and set 1 with the current year.
        assertEquals(String.valueOf(year - 1), sets.get(0).getLabel());
        assertEquals(String.valueOf(year), sets.get(1).getLabel());
        assertEquals(12f, contrast.getXAxis().getAxisMaximum(), 0f);
        // twelve month groups keep a gap of 0.12 between them, so each bar is 9 * 0.88 / 20 wide
        assertEquals(9 * 0.88f / 20, contrast.getData().getBarWidth(), 1e-4f);
        // Calendar months are 0-based, which matches the index of the month's bar in this year's
        // set; a tolerance of 0.2 covers rounding summed over the month.
        assertEquals(monthEnergy, sets.get(1).getValues().get(day.get(Calendar.MONTH)).getY(), 0.2);
        double yearEnergy = 0;
        // Summing this year's twelve bars gives the yearly total that the year-contrast chart's
        // last bar must match.
        for (BarEntry e : sets.get(1).getValues()) yearEnergy += e.getY();

        // Year contrast: one bar a year, the last one this year's months together.
        curve.getView().findViewById(R.id.db_year).performClick();
        BarChart years = page(curve.getChildFragmentManager(), ContrastTotalFragment.class).getView().findViewById(R.id.chart1);
        waitUntil(() -> years.getData() != null);
        sets = years.getData().getDataSets();
        // The last data set is expected to be the current year, holding its single bar at index 0.
        IBarDataSet last = sets.get(sets.size() - 1);
        assertEquals(String.valueOf(year), last.getLabel());
        assertEquals(yearEnergy, last.getValues().get(0).getY(), 0.5);
    }

    @Test
    public void groupedBarsTakeOneUnitAGroupAndAllStayInView() {
        // Builds a chart from the application context, with no activity, so BarChartManager is
        // exercised alone.
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        List<List<Float>> values = Arrays.asList(Arrays.asList(1f, 2f, 3f), Arrays.asList(4f, 5f, 6f));
        // Two series of three values each, labelled x and y, are laid over the three x labels a, b
        // and c.
        new BarChartManager(chart).showBarChart(Arrays.asList("a", "b", "c"), values, Arrays.asList("x", "y"), Arrays.asList(1, 2), 2);
        List<BarEntry> first = chart.getData().getDataSets().get(0).getValues();
        // Consecutive entries of one series sit one x unit apart, so each group takes one unit.
        assertEquals(1f, first.get(2).getX() - first.get(1).getX(), 1e-5f);
        // With three groups of one unit each, the axis must end at 3 so the last group is not cut
        // off.
        assertEquals(3f, chart.getXAxis().getAxisMaximum(), 0f);
    }

    @Test
    public void mapTabShowsTheStationAndItsMarker() throws Exception {
        StationDetailActivity a = openStation(0);
        a.findViewById(R.id.id_tab_bottom_device).performClick();
        MapFragment2 map = page(a.getSupportFragmentManager(), MapFragment2.class);
        JsonObject st = station(1);
        // Polls until the address text equals the station record's Address, which shows that the
        // page has its reply.
        waitUntil(() -> st.get("Address").getAsString().equals(text(map, R.id.address)));
        assertEquals(st.get("StationName").getAsString(), text(map, R.id.station_name));
        List<Marker> markers = ((TextureMapView) map.getView().findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        // one marker, the station's (none at 0° N 0° E before the reply)
        assertEquals(1, markers.size());
        // The marker's position must match the record's Lat and Lng exactly, with zero tolerance.
        assertEquals(st.get("Lat").getAsDouble(), markers.get(0).getPosition().latitude, 0);
        assertEquals(st.get("Lng").getAsDouble(), markers.get(0).getPosition().longitude, 0);
    }

    @Test
    public void equipmentTabDeletesAddsAndOpensInverters() throws Exception {
        StationDetailActivity a = openStation(0);
        // The alert tab shows the equipment page and makes the title bar's right icon visible as
        // its add button.
        a.findViewById(R.id.id_tab_bottom_alert).performClick();
        View add = a.findViewById(R.id.iv_titlebar_right);
        assertEquals(View.VISIBLE, add.getVisibility());
        EquipmentFragment equipment = page(a.getSupportFragmentManager(), EquipmentFragment.class);
        ListView list = equipment.getView().findViewById(R.id.my_listView);
        JsonArray inverters = station(1).getAsJsonArray("Inverters");
        // The list is complete when it holds one row per inverter in the station record.
        waitUntil(() -> list.getAdapter().getCount() == inverters.size());
        assertEquals(inverters.size() + " inverters", text(equipment, R.id.total_inverter));

        // A long press asks, then deletes the first SN; the list reloads without it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Confirming the dialog sends the delete, and the list count drops by one when it reloads.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> list.getAdapter().getCount() == inverters.size() - 1);
        // A fresh GetInvertersByStationID request checks the deletion on the server side as well.
        assertEquals(inverters.size() - 1, ask("GetInvertersByStationID", "ID", "1").get("InverterCount").getAsInt());

        // The title's add icon: an empty SN is refused, the deleted SN is added back.
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming while the SN field is still empty must only raise a toast.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter the SN", ShadowToast.getTextOfLatestToast());
        // The first inverter's SN is the one deleted above, so adding it back restores the
        // original count.
        String sn = inverters.get(0).getAsJsonObject().get("SN").getAsString();
        ((EditText) dialog.findViewById(R.id.et_sn)).setText(sn);
        dialog.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> list.getAdapter().getCount() == inverters.size());

        // A row tap opens the inverter detail with the station, all its SNs and the chosen one.
        list.performItemClick(null, inverters.size() - 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InverterDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extras must carry the station ID, the tapped SN, and a list of all SNs whose size
        // equals the inverter count.
        assertEquals(1, next.getIntExtra("STATIONID", -1));
        assertEquals(sn, next.getStringExtra("SN"));
        assertEquals(inverters.size(), next.getStringArrayListExtra("SN_NUMBER").size());
    }

    @Test
    public void eventTabPagesAlarmsAndSaysWhenThereAreNone() throws Exception {
        StationDetailActivity a = openStation(0);
        a.findViewById(R.id.id_tab_bottom_setting).performClick();
        EventFragment events = page(a.getSupportFragmentManager(), EventFragment.class);
        ListView list = events.getView().findViewById(R.id.my_listView);
        // The first page is expected to hold ten alarms.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        List<JsonElement> alarms = new ArrayList<>();
        // Counts the alarms of station 1 in the data file; station_number must show this count,
        // and a full load must reach it.
        for (JsonElement al : data().getAsJsonArray("Alarms")) {
            if (al.getAsJsonObject().get("StationID").getAsInt() == 1) alarms.add(al);
        }
        assertEquals(String.valueOf(alarms.size()), text(events, R.id.station_number));
        // A page that could not be had is asked for again by the next pull.
        SmartRefreshLayout refresh = events.getView().findViewById(R.id.refresh_layout);
        // The port is saved so the server can be restarted in the same place; while it is stopped,
        // the load-more fails, and pause gives that request time to end.
        int port = portal.getPort();
        portal.stop();
        refresh.autoLoadmore();
        pause(3000);
        // Restarts on the same port and logs in again before retrying the pull.
        portal = PortalServer.start(port);
        login("demo", "123456");
        refresh.autoLoadmore();
        // The list must then hold every alarm of the station, so the page that failed was
        // requested again and not skipped.
        waitUntil(() -> list.getAdapter().getCount() == alarms.size());

        // A recreated view keeps its pages, so the next pull adds none of them twice.
        FragmentManager fm = a.getSupportFragmentManager();
        // Detaching and then attaching destroys and recreates the fragment's view while keeping
        // the same fragment instance.
        fm.beginTransaction().detach(events).commitNow();
        fm.beginTransaction().attach(events).commitNow();
        refresh.autoLoadmore();
        pause(4000);
        // An unchanged count after four seconds shows that the pull added no rows twice.
        assertEquals(alarms.size(), list.getAdapter().getCount());

        // The second station in the list is expected to have no alarms, so its event page should
        // show 0 and the no_message view.
        StationDetailActivity empty = openStation(1);
        EventFragment none = page(empty.getSupportFragmentManager(), EventFragment.class);
        waitUntil(() -> "0".equals(text(none, R.id.station_number)));
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.no_message).getVisibility());
    }
}
