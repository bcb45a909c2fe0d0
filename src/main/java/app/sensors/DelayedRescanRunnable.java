/*
 * Restarts the sensors activity's scan, passing false as the second argument; the pull-to-refresh
 * handler posts this after a delay.
 */
package app.sensors;

import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class DelayedRescanRunnable implements Runnable {
    public final SensorsActivity activity;

    public DelayedRescanRunnable(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SensorsActivity.Companion.startScanning(this.activity, false);
    }
}
