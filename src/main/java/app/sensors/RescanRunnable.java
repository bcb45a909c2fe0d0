/*
 * Runnable form of a scan restart on the sensors activity, passing false, so the restart can be
 * posted or scheduled.
 */
package app.sensors;

import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class RescanRunnable implements Runnable {
    public final SensorsActivity activity;

    public RescanRunnable(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SensorsActivity.Companion.startScanning(this.activity, false);
    }
}
