/*
 * Records the path of any link the activity is opened with, then starts the Unity player activity
 * once the required runtime permissions are granted. onCreate and onNewIntent both pass their
 * intent to handleIntent, which writes the URI's encoded path into the shared static
 * Values.remoteUrlLink. askForNeededPermissions collects every entry of REQ_PERMISSIONS that is
 * not yet granted. If none is missing it starts UnityPlayerActivity; otherwise a non-cancelable
 * dialog leads to a system permission request. That result returns to onRequestPermissionsResult,
 * which reruns the check, so the dialog repeats until everything is granted.
 */
package com.talsatec.questlandmainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talsatec.questlandmainactivity.deeplinking.Values;
import com.talsatec.questlandmainactivity.logger.GLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

public class QuestlandMainActivity extends Activity {
    /**
     * Copy of the state passed to onCreate, null on a fresh start, and forwarded as extras to the
     * Unity activity.
     */
    private Bundle _savedBundle;

    // Request ID
    private static final int QUESTLAND_PERMISSIONS_REQUEST_ID = 1234;

    /**
     * As shown this array is empty, so no permission is ever missing and onCreate starts the Unity
     * activity at once. Adding a permission here routes startup through the dialog.
     */
    private static final String[] REQ_PERMISSIONS = new String[]{
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The copy goes to super.onCreate and is kept for runUnityPlayerActivity. A null
            // savedInstanceState leaves _savedBundle null, which super.onCreate treats as a fresh
            // start.
            _savedBundle = new Bundle(savedInstanceState);
        }
        super.onCreate(_savedBundle);

        handleIntent(getIntent());
        askForNeededPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                final Uri data = intent.getData();
                if (data != null) {
                    Values.remoteUrlLink = data.getEncodedPath();
                }
            }
        } catch (Exception e) {
            GLog.d("handleIntent: " + e.getMessage());
        }
    }

    private boolean isPermissionGranted(String permission) {
        return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
    }

    private void askForNeededPermissions() {
        ArrayList<String> necessaryPermissions = new ArrayList<>();
        for (int i = 0, l = REQ_PERMISSIONS.length; i < l; i++) {
            if (!isPermissionGranted(REQ_PERMISSIONS[i])) {
                GLog.e("Permission is not granted (" + REQ_PERMISSIONS[i] + ")");
                necessaryPermissions.add(REQ_PERMISSIONS[i]);
            }
        }

        // If all permissions are given, run the unity activity
        if (necessaryPermissions.size() <= 0) {
            GLog.d("All permissions are granted");
            runUnityPlayerActivity();
            return;
        }

        GLog.d("Displaying ask popup");
        displayAskPopup(QuestlandMainActivity.this, necessaryPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case QUESTLAND_PERMISSIONS_REQUEST_ID: {
                // Check again; asks for anything still missing or starts the game
                askForNeededPermissions();
            }
            break;
            default:
                GLog.e("Received different permissions request");
        }
    }

    private void runUnityPlayerActivity() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        if (_savedBundle != null) {
            intent.putExtras(_savedBundle);
        }
        GLog.d("Starting unity player activity");
        startActivity(intent);
    }

    private void displayAskPopup(final QuestlandMainActivity questlandMainActivity, ArrayList<String> permissionToBeAllowed) {
        AlertDialog.Builder builder;

        // The Material dialog theme needs API 21 (Lollipop); older devices get the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(questlandMainActivity, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(questlandMainActivity);
        }

        // Converted to an array because requestPermissions takes a String[], and declared final so
        // the click listener can capture it.
        final String[] permissions = permissionToBeAllowed.toArray(new String[0]);
        builder.setTitle("Questland")
                .setMessage("The application require some permissions to run properlyWe assure you, that we are accessing our game data ONLY")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Because the dialog cannot be cancelled, OK is the only way to dismiss it,
                    // and that always leads to a permission request.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request the permission. The result will be received in onRequestPermissionsResult()
                        ActivityCompat.requestPermissions(questlandMainActivity, permissions, QUESTLAND_PERMISSIONS_REQUEST_ID);
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }
}
