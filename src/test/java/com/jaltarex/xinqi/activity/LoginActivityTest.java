/*
 * Exercises the login screen against the local portal server: version display and update prompt,
 * accepted and refused logins, remembered credentials, password visibility, the forgotten-password
 * dialog, and the return to login when the server rejects a token. Each test builds activities
 * with Robolectric and lets network replies reach the main looper through waitUntil. State shared
 * between steps lives in SPUtil, which keeps the token and role id that later screens read.
 */
package com.jaltarex.xinqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.xinqi.AppTestBase;
import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.ErrorCode;
import com.jaltarex.xinqi.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

public class LoginActivityTest extends AppTestBase {

    /**
     * A condition that is already true makes waitUntil idle the main looper exactly once, running
     * what onCreate posted before the test inspects the screen.
     */
    private LoginActivity start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> true);
        return activity;
    }

    private static void type(LoginActivity a, String user, String pwd) {
        ((EditText) a.findViewById(R.id.user_name)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(pwd);
    }

    @Test
    public void startShowsVersionAndOffersUpdateOnlyWhenNewer() throws Exception {
        LoginActivity activity = start();
        assertEquals("Current version: 1.0", ((TextView) activity.findViewById(R.id.tvVer)).getText().toString());
        // the update service answers the app's own version: no dialog
        waitUntil(() -> ShadowLog.getLogsForTag("debug_xinqi").stream().anyMatch(l -> l.msg.endsWith(":1")));
        assertNull(ShadowDialog.getLatestDialog());

        // With the server reporting version 2, the next start sees a release newer than 1.0 and
        // must show the AlertDialog.
        portal.setAndroidVersion(2);
        LoginActivity older = start();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // the new package comes over TLS too
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Download starts an intent; only the scheme of its data URI is checked, not the host or
        // path.
        waitUntil(() -> shadowOf(older).peekNextStartedActivity() != null);
        assertEquals("https", shadowOf(older).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void loginKeepsTokenAndOpensMainScreen() throws Exception {
        Intent main = login("demo", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.getBooleanExtra("guest", true));
        // The demo login stores a non-empty token and role id 1 and passes guest false, which
        // leaves the title bar's right icon visible on the main screen.
        assertNotEquals("", SPUtil.getInstance().getString("x_token"));
        assertEquals("1", SPUtil.getInstance().getString("role_id"));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_titlebar_right).getVisibility());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
        LoginActivity activity = start();
        type(activity, "demo", "");
        activity.findViewById(R.id.login_in).performClick();
        // The empty-field check is local: the toast is there at once, with no wait and no request.
        assertEquals(activity.getString(R.string.logincheck), ShadowToast.getTextOfLatestToast());

        type(activity, "demo", "wrong");
        activity.findViewById(R.id.login_in).performClick();
        // A wrong password is refused by the server, the toast shows the message for its error
        // code, and no activity is started.
        waitUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a message asked for as soon as the table is made waits for it to be read
        Constructor<ErrorCode> table = ErrorCode.class.getDeclaredConstructor();
        // The private constructor is opened by reflection to get a brand-new table, so the lookup
        // runs right after construction instead of through getInstance.
        table.setAccessible(true);
        assertEquals("Wrong user name or password", table.newInstance().errorMsg("1"));
    }

    @Test
    public void rememberedPasswordFillsTheNextStartUntilUnticked() throws Exception {
        LoginActivity activity = start();
        type(activity, "demo", "123456");
        ((CheckBox) activity.findViewById(R.id.remember_password)).setChecked(true);
        // Ticking the box before logging in saves the credentials that fill both fields on the
        // next start.
        activity.findViewById(R.id.login_in).performClick();

        LoginActivity next = start();
        assertEquals("demo", ((EditText) next.findViewById(R.id.user_name)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.password)).getText().toString());
        ((CheckBox) next.findViewById(R.id.remember_password)).setChecked(false);
        // Unticking alone, with no further login, must clear the saved password for the following
        // start; the user name is not checked here.
        assertEquals("", ((EditText) start().findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void eyeTogglesPasswordAndForgetDialogCloses() throws Exception {
        LoginActivity activity = start();
        EditText password = activity.findViewById(R.id.password);
        activity.findViewById(R.id.show_password).performClick();
        // The eye switches between the visible-password variation alone and text class plus
        // password variation; the values differ in TYPE_CLASS_TEXT too, so they are compared
        // exactly.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        activity.findViewById(R.id.show_password).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        activity.findViewById(R.id.forget_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button with id que_ding must dismiss the dialog.
        dialog.findViewById(R.id.que_ding).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownTokenSendsBackToLogin() throws Exception {
        Intent main = login("demo", "123456");
        // Overwriting the saved token after login makes MainActivity's first request carry a token
        // the server does not know.
        SPUtil.getInstance().putString("x_token", "expired");
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The return to login is started from the application context, not from MainActivity, so
        // the application's shadow is polled; the token is then empty and an expiry toast follows.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("", SPUtil.getInstance().getString("x_token"));
        waitUntil(() -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
