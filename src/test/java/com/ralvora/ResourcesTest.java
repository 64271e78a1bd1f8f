/*
 * Robolectric test checking two things: the app name string resolves to its built value, and
 * exactly one activity in com.ralvora answers the MAIN/LAUNCHER intent, EntryActivity.
 */
package com.ralvora;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesAndLauncherComeFromTheBuiltApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Ralvora Piano", app.getString(R.string.app_name));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralvora");
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // A second launcher activity fails here even if EntryActivity is among the results.
        assertEquals(1, found.size());
        assertEquals("com.ralvora.activity.EntryActivity", found.get(0).activityInfo.name);
    }
}
