/*
 * Finds the app's single launcher activity through the package manager, starts it with Robolectric
 * and checks that its window is shown. It also checks that the application's static context is set
 * and which buttons the screen offers, in order. The class under test is chosen by the resolved
 * name, so the test follows the manifest rather than a fixed class.
 */
package com.callatra.callvoicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;


import com.callatra.callvoicechanger.Splash.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The start: the manifest's launcher activity comes up with its screen. README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityShowsItsScreen() throws Exception {
        // Restricting the intent to the app's own package means only this manifest's launcher
        // entries can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one match is required, so the activity to start is never ambiguous.
        assertEquals(1, found.size());
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch).setup().get();

        assertEquals("com.callatra.callvoicechanger.Splash.ARY_MainSplash", name);
        assertTrue(activity.getWindow().getDecorView().isShown());
        // Any running activity must leave MyApplication's static context equal to the application
        // context.
        assertEquals(activity.getApplicationContext(), MyApplication.context);
        List<String> buttons = new ArrayList<>();
        // getTouchables walks the view tree in layout order, and the expected string below depends
        // on that order.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button) {
                buttons.add(((Button) view).getText().toString());
            }
        }
        assertEquals("[Start, Rate, Privacy Policy, Share, More Apps]", buttons.toString());
        System.out.println("Started " + name + " (" + activity.getTitle() + "), showing buttons " + buttons);
    }
}
