/*
 * Looks up which installer package installed this app, logging the exception at debug level and
 * returning "ERROR" if the lookup throws.
 */
package com.talsatec.androidantipiracy;

import android.app.Activity;
import android.util.Log;

public class AntiPiracy {
  private static final String DEBUGTAG= "Talsatec";
  private Activity _activity;

  public AntiPiracy(Activity activity) {
    _activity= activity;
  }

  public String GetInstallatorPackageName() {
    String ret= "";
    try {
      ret= _activity.getPackageManager().getInstallerPackageName(_activity.getPackageName());
    } catch(Exception e) {
      Log(e.toString());
      ret= "ERROR";
    }
    return ret;
  }

  public void Log(String message) {
    // A message "x" is logged under the tag as "ANTY-PIRACY: x".
    Log.d(DEBUGTAG, String.format("%s: %s", "ANTY-PIRACY", message));
  }
}
