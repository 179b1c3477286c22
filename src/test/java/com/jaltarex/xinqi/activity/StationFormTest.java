/*
 * Covers creating, registering and editing stations through the form screens, and checks the
 * results against the portal with HttpApi and direct HTTP. Tests reach each screen the way a user
 * would, by clicking the control that launches it and building the started Intent with
 * Robolectric. They then fill fields with type, choose popup rows with pick, and manage SN rows in
 * the RecyclerView. A picture is added by answering the pick Intent with a temporary PNG. submit
 * clicks the button and waits for an expected toast, which is how both success and each validation
 * message are observed, and stationsWithSn queries the station list by SN to see what the server
 * stored.
 */
package com.jaltarex.xinqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.request.SearchStation;
import com.jaltarex.xinqi.bean.result.StationListResult;
import com.jaltarex.xinqi.https.CallBackModule;
import com.jaltarex.xinqi.https.HttpApi;
import com.jaltarex.xinqi.inter.HttpCallBack;
import com.jaltarex.xinqi.utils.ErrorCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StationFormTest extends AppTestBase {

    /**
     * A base64-encoded PNG that pickPicture decodes into a temporary file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAJUlEQVR42mP4TyXAMEIMkss7QRIaNWjUoFGDRg2ilUGjZTZWAAD7tRCMUheMYAAAAABJRU5ErkJggg==";

    /**
     * Formats a string resource with arguments, so expected toasts are built from the same
     * resource text the app shows.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * The latest popup window known to the application; pick compares it with the previous one to
     * tell when a new popup has opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a picker field, then row of the list it pops up. */
    private static void pick(Activity a, int id, int row) throws Exception {
        // Remembering the popup before the click lets the wait tell the new popup from an earlier
        // one that may still be the latest.
        PopupWindow before = popup();
        a.findViewById(id).performClick();
        // Also waits until the list has more than row children, since rows can arrive after the
        // popup opens.
        waitUntil(() -> popup() != before && ((ViewGroup) popup().getContentView()).getChildCount() > row);
        ((ViewGroup) popup().getContentView()).getChildAt(row).performClick();
        // Choosing a row must close the popup.
        assertFalse(popup().isShowing());
    }

    /**
     * Fills every field the forms need with fixed values; the create test expects picker row 2 to
     * give USD for currency and (UTC+10:00) Sydney for timezone, and row 1 to give Victoria for
     * province.
     */
    private static void fillStation(Activity a, String name) throws Exception {
        type(a, R.id.edt_station_name, name);
        type(a, R.id.edt_capacity, "12.5");
        type(a, R.id.edt_price, "0.4");
        pick(a, R.id.edt_currency, 2);
        pick(a, R.id.edt_timezone, 2);
        pick(a, R.id.edt_country, 2);
        pick(a, R.id.edt_province, 1);
        type(a, R.id.edt_lat, "-37.8");
        type(a, R.id.edt_lng, "144.9");
    }

    private static View snRow(Activity a, int row) {
        // Throws a NullPointerException if that position has no laid-out view holder.
        return ((RecyclerView) a.findViewById(R.id.rv_sn)).findViewHolderForAdapterPosition(row).itemView;
    }

    private static void typeSn(Activity a, int row, String sn) {
        EditText e = snRow(a, row).findViewById(R.id.edt_sn);
        // Focus goes to the field before the text is set, as it would when a user types.
        e.requestFocus();
        e.setText(sn);
    }

    /**
     * rowsAfter is one less than the awaited child count: snButton(a, 0, 2) waits for 3 children.
     */
    private static void snButton(Activity a, int row, int rowsAfter) throws Exception {
        snRow(a, row).findViewById(R.id.iv_sn_add_subtract).performClick();
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_sn)).getChildCount() == rowsAfter + 1);
    }

    /** The grid's add cell, then "album" in the sheet; the picked file comes back as a Uri. */
    private static void pickPicture(Activity a, GridView grid) throws Exception {
        // The last grid cell is the add cell, and its preview image opens the upload sheet.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_preview_image).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_upload_dialog);
        // The sheet is expected to have three rows, and the third is the album choice.
        waitUntil(() -> sheet.getChildCount() == 3);
        sheet.getChildAt(2).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(a).getNextStartedActivityForResult();
        // The album choice must start an ACTION_PICK Intent for a result.
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        int cells = grid.getChildCount();
        // Answers that request with RESULT_OK and the temp file's Uri, after which the grid must
        // gain one cell for the picture.
        shadowOf(a).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil(() -> grid.getChildCount() == cells + 1);
    }

    private static void submit(Activity a, String toast) throws Exception {
        a.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs one getStationList query filtered by SN (page 1, ten per page, IsPub 0) and waits for
     * the callback. onFailure sets nothing, so only a response ends the wait.
     */
    private static CallBackModule stationsWithSn(String sn) throws Exception {
        SearchStation search = new SearchStation();
        search.setSN(sn);
        search.setIsPub("0");
        search.setPage(1);
        search.setPerPage(10);
        // AtomicReference lets the anonymous callback hand back the reply, since it can only
        // capture effectively final locals.
        AtomicReference<CallBackModule> reply = new AtomicReference<>();
        HttpApi.getInstance().getStationList(search, new HttpCallBack() {
            @Override
            public void onResponse(CallBackModule module) {
                reply.set(module);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** The main screen's "+" as demo. */
    private static CreateStationActivity openCreate() throws Exception {
        // Logs in as demo, builds MainActivity from the returned Intent, and follows the title
        // bar's right icon to the create screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("demo", "123456")).setup().get();
        main.findViewById(R.id.iv_titlebar_right).performClick();
        return Robolectric.buildActivity(CreateStationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void createWithTwoSnsAndAPicture() throws Exception {
        CreateStationActivity a = openCreate();
        fillStation(a, "River Barn");
        assertEquals("USD", text(a, R.id.edt_currency));
        assertEquals("(UTC+10:00) Sydney", text(a, R.id.edt_timezone));
        assertEquals("Victoria", text(a, R.id.edt_province));

        // "+" of the first row adds rows, "-" of a row removes it, an empty row is not sent
        typeSn(a, 0, "SN-A");
        snButton(a, 0, 2);
        snButton(a, 0, 3);
        typeSn(a, 1, "SN-B");
        typeSn(a, 2, "SN-C");
        // Row 2 holds SN-C, so its "-" removes that SN; the "+" on row 0 that follows adds a blank
        // row, which leaves SN-A and SN-B as the only filled rows.
        snButton(a, 2, 2);
        snButton(a, 0, 3);
        // only the first row carries the "SN" label, also in a reused row
        assertEquals("", text(snRow(a, 1), R.id.station_name1));

        GridView grid = a.findViewById(R.id.gv_picture);
        // Height of the lone add cell, kept to check that the cell returns to this size after the
        // picture is deleted.
        int addCell = grid.getChildAt(0).getHeight();
        pickPicture(a, grid);
        // the grid is as tall as the photo's cell, so the whole photo shows
        assertEquals(grid.getChildAt(0).getHeight(), grid.getHeight());
        // A cell holding a photo shows its delete X.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_delete_pic).getVisibility());
        // its "X" brings the add cell back at its own size
        grid.getChildAt(0).findViewById(R.id.iv_delete_pic).performClick();
        waitUntil(() -> grid.getChildCount() == 1);
        assertEquals(addCell, grid.getChildAt(0).getHeight());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_delete_pic).getVisibility());
        // A second picture is added so the station is submitted with one.
        pickPicture(a, grid);

        submit(a, string(R.string.save_success));
        // A successful save closes the create screen.
        assertTrue(a.isFinishing());

        // both SNs (not the removed or empty rows) are on the new station, and its picture is served
        StationListResult.DataBean st = stationsWithSn("SN-A").toBean(StationListResult.class).getData().get(0);
        assertEquals("River Barn", st.getPOWERSTATIONNAME());
        assertEquals(1, stationsWithSn("SN-B").getTotalCount());
        assertEquals(0, stationsWithSn("SN-C").getTotalCount());
        // Fetches the stored picture URL directly; a 200 status with a non-empty body shows that
        // the upload reached the server.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(st.getPWIMG()).build()).execute()) {
            assertEquals(200, r.code());
            assertTrue(r.body().bytes().length > 0);
        }
    }

    @Test
    public void submitNamesTheMissingField() throws Exception {
        CreateStationActivity a = openCreate();
        // Only the name is typed, so capacity is the first missing field reported; once capacity
        // and price are filled, currency is next.
        type(a, R.id.edt_station_name, "Half Done");
        submit(a, string(R.string.please_fill, string(R.string.capacity_hint)));
        type(a, R.id.edt_capacity, "5");
        type(a, R.id.edt_price, "0.3");
        submit(a, string(R.string.please_fill, string(R.string.currency_hint)));
        // A refused submit leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerRefusesATakenNameThenLogsInAsTheNewUser() throws Exception {
        // Registration is reached from the login screen's register link.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        FastRegistrationActivity a = Robolectric.buildActivity(FastRegistrationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // demo is a taken name and the passwords differ, so the password check must fail first;
        // once they match, the message for error code 4 is expected.
        type(a, R.id.edt_user_name, "demo");
        type(a, R.id.edt_password, "abc123");
        type(a, R.id.edt_password2, "abc124");
        type(a, R.id.edt_email, "new@example.com");
        fillStation(a, "First Light");
        typeSn(a, 0, "SN-NEW");
        submit(a, string(R.string.password_differ));
        type(a, R.id.edt_password2, "abc123");
        submit(a, ErrorCode.getInstance().errorMsg("4"));
        assertFalse(a.isFinishing());

        // Changing only the user name lets the same filled form save.
        type(a, R.id.edt_user_name, "newbie");
        submit(a, string(R.string.save_success));
        assertTrue(a.isFinishing());
        // Logging in as the new user must list exactly one station, the one created during
        // registration.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("newbie", "abc123")).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_station);
        waitUntil(() -> list.getChildCount() == 1 && "First Light".equals(text(list.getChildAt(0), R.id.tv_station_name)));
    }

    @Test
    public void editRenamesAStation() throws Exception {
        // The controller is kept so the main screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("demo", "123456")).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_station);
        // The first station listed for demo is expected to be Sunny Roof.
        waitUntil(() -> list.getChildCount() > 0 && "Sunny Roof".equals(text(list.getChildAt(0), R.id.tv_station_name)));
        list.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        CreateStationActivity a = Robolectric.buildActivity(CreateStationActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The form is filled from the existing station, including its country, province and SN
        // rows.
        waitUntil(() -> "Sunny Roof".equals(text(a, R.id.edt_station_name)));
        assertEquals("China", text(a, R.id.edt_country));
        assertEquals("Guangdong", text(a, R.id.edt_province));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_sn)).getChildCount());

        type(a, R.id.edt_station_name, "Sunny Roof II");
        submit(a, string(R.string.save_success));
        assertTrue(a.isFinishing());
        // The list is checked again after a pause and resume of MainActivity, and the renamed
        // station is expected at the top.
        controller.pause().resume();
        waitUntil(() -> "Sunny Roof II".equals(text(list.getChildAt(0), R.id.tv_station_name)));
    }
}
