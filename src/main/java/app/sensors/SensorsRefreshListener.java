/*
 * Handles pull-to-refresh on the sensors list. Only when location is on, location permission is
 * granted and Bluetooth is on does it schedule a rescan two seconds later; otherwise it shows a
 * short toast.
 */
package app.sensors;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletra.uxi.onboarding.android.R;
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class SensorsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SensorsActivity activity;

    public SensorsRefreshListener(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (this.activity.appUtils.isLocationEnabled() && this.activity.hasLocationPermission()) {
            if (this.activity.appUtils.isBluetoothEnabled()) {
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRescanRunnable(this.activity), 2000L);
                // Returning here means the toast below shows only when one of the checks failed.
                return;
            }
        }
        String message = this.activity.getString(R.string.location_and_bluetooth);
        // The toast is built with the application context held by appUtils.
        Toast.makeText(this.activity.appUtils.application, message, Toast.LENGTH_SHORT).show();
    }
}
