/*
 * Applies stored display settings before any subclass screen is built. Each onCreate and each
 * configuration change locks the orientation from st_lands and, once write-settings and storage
 * access are granted, writes st_oren into the system accelerometer-rotation setting. Without that
 * access it asks for it with request code 12, and both result callbacks write the setting once
 * access is confirmed. csp is assigned in onCreate, so it is null until super.onCreate has run.
 */
package com.cyvevo.alquran;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class AbtracActivity extends AppCompatActivity {

    public CSP csp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        csp=CSP.getInstance(getApplicationContext());
        // A st_lands value of 1 locks landscape; 0 (unset) or any other value locks portrait.
        if(csp.getInt(CSP.st_lands) == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ACCELEROMETER_ROTATION is a system-wide setting, so this changes auto-rotation for the
        // whole device, not just this app.
        if (checkPermissions())
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, csp.getInt(CSP.st_oren));
        else requestPermissions();
    }

    /**
     * Request code 12 is the one matched in onRequestPermissionsResult and onActivityResult. From
     * API 23 WRITE_SETTINGS is no runtime permission: once storage is granted, the system's
     * write-settings screen is opened for it, and its answer comes to onActivityResult.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())), 12);
        else
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    12);
    }

    /**
     * From API 23 write-settings access is tested with Settings.System.canWrite, because it is not
     * granted as a runtime permission; below that the manifest permission check is used. Storage
     * must be granted in both cases.
     */
    public boolean checkPermissions() {
        int permissionCheck1= ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_SETTINGS);
        int permissionCheck2= ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(getApplicationContext())
                : permissionCheck1 == PackageManager.PERMISSION_GRANTED)
                && permissionCheck2 == PackageManager.PERMISSION_GRANTED ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; canWrite is checked directly instead. Below API 23 this path
        // returns without writing.
        if (requestCode == 12) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(getApplicationContext()))
                    return;
            } else {
                return;
            }

            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, csp.getInt(CSP.st_oren));


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Writes only if all required access is now granted. On API 23 and later canWrite can
        // still be false after storage is granted, and then nothing is written here.
        if (requestCode == 12) {
            if (checkPermissions())
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, csp.getInt(CSP.st_oren));

        }
    }

    /**
     * Repeats the onCreate steps, so while access is missing every configuration change sends a
     * new request.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(csp.getInt(CSP.st_lands) == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(checkPermissions())
            Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, csp.getInt(CSP.st_oren));
        else requestPermissions();
    }
}
