/*
 * Checks that AntiPiracy reports the installer package name recorded for the app, and falls back
 * to the string ERROR when the package manager cannot find the app.
 */
package com.talsatec.androidantipiracy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GetInstallerPackageNameMode;
import org.robolectric.annotation.GetInstallerPackageNameMode.Mode;

@RunWith(RobolectricTestRunner.class)
public class AntiPiracyTest {
  /**
   * REALISTIC mode makes the shadow package manager throw for a package that is not installed,
   * instead of returning null.
   */
  @Test
  @GetInstallerPackageNameMode(Mode.REALISTIC)
  public void installerNameOrErrorWhenLookupThrows() {
    Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    PackageManager packageManager = activity.getPackageManager();
    AntiPiracy antiPiracy = new AntiPiracy(activity);

    packageManager.setInstallerPackageName(activity.getPackageName(), "com.android.vending");
    assertEquals("com.android.vending", antiPiracy.GetInstallatorPackageName());

    // Removing the app's own package makes the installer lookup throw.
    shadowOf(packageManager).removePackage(activity.getPackageName());
    assertEquals("ERROR", antiPiracy.GetInstallatorPackageName());
  }
}
