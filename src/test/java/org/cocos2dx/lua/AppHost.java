package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): Robolectric is the Android host, and this class plays the host's
 * part. It hosts the billing store stand-in for the billing bind, builds AppActivity through
 * create, start and resume, answers its permission request, idles the main looper and prints the
 * log and the screen's views. Tests start the app through launch() too. Its name keeps it out of
 * the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public BillingStoreStandIn store;
    public ActivityController<AppActivity> controller;
    public AppActivity activity;

    public static AppHost launch(boolean hostStore, boolean grantPermission) {
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        if (hostStore) {
            host.store = new BillingStoreStandIn(app);
            // Robolectric hands back host.store only for a bind using this same action and
            // package.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(BillingStoreStandIn.BIND_ACTION).setPackage(BillingStoreStandIn.STORE_PACKAGE),
                    new ComponentName(BillingStoreStandIn.STORE_PACKAGE, BillingStoreStandIn.class.getName()),
                    host.store);
        }
        host.controller = Robolectric.buildActivity(AppActivity.class).create().start().resume().visible();
        host.activity = host.controller.get();

        // AppActivity must have asked for a permission between create and resume; with no request,
        // request is null and the loop below throws.
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        // Taking this screen off the queue leaves later reads with only the app's own screens.
        shadowOf(host.activity).getNextStartedActivityForResult(); // the permission screen, answered here
        int[] answers = new int[request.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            // The grant is made before the result callback, so a permission check made there
            // already sees it.
            if (grantPermission)
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            answers[i] = grantPermission ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AppHost host = launch(true, true);
        System.out.println("Screen views:");
        describe(host.activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void describe(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        // INVISIBLE and GONE both print as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
        System.out.println(indent + view.getClass().getName() + id + " (" + shown + ")");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
