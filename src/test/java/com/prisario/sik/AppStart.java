/*
 * Runs the app's launcher screen under Robolectric against a local ApiServer and dumps its visible
 * view tree to stdout. The server URL is stored in PrefsUtil before the activity is built, so the
 * screen's requests go to it. The launch intent from the package manager chooses which activity
 * class to build.
 */
package com.prisario.sik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.sik.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The start command (see README): the host's part only. It starts the replacement server, points
 * the app at it, opens the manifest's launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        PrefsUtil.put("api_base_url", server.baseUrl());
        Intent launch = SdkInitializer.context.getPackageManager().getLaunchIntentForPackage(SdkInitializer.context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Waits a second for requests started during setup to answer, then idles the main looper
        // so that the callbacks they posted run before the tree is printed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getClass().getSimpleName() + " against " + server.baseUrl());
        print(activity.getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Ids from the app's own resources have 0x7f as their top byte. Other ids, such as
        // framework or generated ones, are left unnamed because they may have no entry name.
        String id = view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
