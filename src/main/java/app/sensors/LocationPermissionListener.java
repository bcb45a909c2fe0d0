/*
 * Dialog button handler that asks the system for fine and coarse location permission in one
 * request.
 */
package app.sensors;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final SensorsActivity activity;

    public LocationPermissionListener(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity's permissionRequestCode is passed so that its permission result callback
        // can match this request.
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, this.activity.permissionRequestCode);
    }
}
