package com.jaltarex.xinqi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.activity.MainActivity;
import com.jaltarex.xinqi.activity.StationDetailActivity;
import com.jaltarex.xinqi.utils.SPUtil;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.portal.PortalServer;

/** Starts a fresh portal stand-in for each test and points the app's HTTPS traffic at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.getPort()));
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Logs in through the login screen and returns the intent it starts (MainActivity). */
    protected static Intent login(String user, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_in).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in as demo and opens the detail screen of the station in that row of the list, as a tap does. */
    protected static StationDetailActivity openStation(final int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("demo", "123456")).setup().get();
        final RecyclerView list = main.findViewById(R.id.rv_station);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Robolectric.buildActivity(StationDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The stand-in's "Data" for a station request on the logged-in user's token. */
    protected static JsonObject ask(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url("https://www.solar-portal.example:8100/api/station/" + path)
                .header("Token", SPUtil.getInstance().getString("x_token")).post(body.build()).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        JsonElement data = new JsonParser().parse(reply).getAsJsonObject().get("Data");
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }
}
