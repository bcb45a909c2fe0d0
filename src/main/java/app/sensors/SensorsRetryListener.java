/*
 * Retry button handler: hides the empty state, restarts the animations and starts a new scan, in
 * that order.
 */
package app.sensors;

import android.view.View;

import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class SensorsRetryListener implements View.OnClickListener {
    public final SensorsActivity activity;

    public SensorsRetryListener(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.hideEmptyState();
        this.activity.startAnimations();
        // Unlike pull-to-refresh, this starts scanning without first checking location or
        // Bluetooth.
        SensorsActivity.Companion.startScanning(this.activity, false);
    }
}
