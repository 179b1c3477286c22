/*
 * Runs the app once against local portal and module servers and reports what its launcher screen
 * shows. Both servers start first, and the Wi-Fi gateway and the HTTPS proxy properties are
 * pointed at this machine so the app's requests reach them. The launcher activity is looked up
 * through the package manager rather than named, built through its full lifecycle, and given about
 * a second of main-looper idling for asynchronous replies. Its visible text is printed by a
 * recursive walk of the view tree, and a bitmap of the decor view is saved as a PNG before both
 * servers are stopped.
 */
package com.jaltarex.xinqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.xinqi.wifi.MoudleSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.module.ModuleServer;
import stubs.portal.PortalServer;

/**
 * The README's start command (not a test): brings the stand-ins up, starts the manifest's launcher
 * activity through MyApplication under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        // The real port is only known after start, so it is read back with getPort for the proxy
        // setting and the printout.
        PortalServer portal = PortalServer.start(0);
        // the module answers at the Wi-Fi gateway's address: here, this machine
        ModuleServer module = ModuleServer.start(MoudleSettingActivity.MODULE_PORT);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the gateway as an int whose lowest byte is the first octet of the
        // address, which is why the value reads backwards.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // HTTPS connections that follow the JVM's default proxy settings go to the portal server's
        // port instead of the real host.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.getPort()));
        System.out.println("portal stand-in on port " + portal.getPort() + ", module stand-in on port " + module.getPort());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The component comes from the manifest's launcher entry, so this follows any change of
        // launcher activity; asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // Fifty rounds of idling with a 20 ms sleep give background replies about a second to post
        // to the main looper. Unlike waitUntil there is no condition, so slower replies are simply
        // missed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + cls.getName());
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // The decor view was measured and laid out by setup, so its size, set by the Config
        // qualifiers, fixes the bitmap size; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs returning false because the folder
        // already exists is harmless here.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        module.stop();
        portal.stop();
    }

    /**
     * Depth-first, pre-order walk: a view that is not VISIBLE is skipped along with its whole
     * subtree, and only TextViews with non-empty text are printed, in layout order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
