/*
 * Drives the app's entry activities through Robolectric and checks what they hand on. The launcher
 * activity must start the Unity player, pass on saved state after recreation, and start it again
 * after one specific permission result. The deep-link activity must store the link's encoded path
 * in the static Values holder, both at launch and on a new intent. Each activity is found from the
 * manifest by intent and built by class name.
 */
package com.talsatec.questlandmainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.talsatec.questlandmainactivity.deeplinking.Values;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class QuestlandMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName unity = new ComponentName(app, UnityPlayerActivity.class);

    @Before
    public void resetValues() {
        // Values keeps the link in a static field that outlives each test, so it is cleared before
        // every test.
        Values.remoteUrlLink = "";
    }

    /**
     * Loads the activity class by name and runs it from create through resume with the given
     * intent.
     */
    private ActivityController<? extends Activity> start(Intent intent, String activity) throws Exception {
        return Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void launchStartsUnityWithSavedStateAndRechecksOnPermissionResult() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = start(launch, launch.getComponent().getClassName());
        ShadowApplication shadow = shadowOf(app);
        assertEquals(unity, shadow.getNextStartedActivity().getComponent());

        // Recreation saves instance state, and the view-hierarchy extra shows that the saved
        // bundle was copied into the intent that restarts Unity.
        controller.recreate();
        Intent restarted = shadow.getNextStartedActivity();
        assertEquals(unity, restarted.getComponent());
        assertTrue(restarted.hasExtra("android:viewHierarchyState"));

        // Only request code 1234 starts Unity again; code 1 starts nothing, as the null result
        // shows.
        controller.get().onRequestPermissionsResult(1234, new String[0], new int[0]);
        assertEquals(unity, shadow.getNextStartedActivity().getComponent());
        controller.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void deepLinkKeepsEncodedPathAtLaunchAndOnNewIntent() throws Exception {
        // The space stays percent-encoded and the query is dropped, so the stored value is the raw
        // encoded path.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("questland://open/quest%201?from=mail"));
        ActivityController<? extends Activity> controller =
                start(view, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        assertEquals("/quest%201", Values.getRemoteUrlLink());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("questland://open/guild")));
        assertEquals("/guild", Values.getRemoteUrlLink());
    }
}
