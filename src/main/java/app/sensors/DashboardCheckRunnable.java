/*
 * Checks the shared sensor list and, when every device in it is on the dashboard, marks the
 * sensors activity as onboarded.
 */
package app.sensors;

import android.os.Handler;
import android.os.Looper;

import com.cyletra.uxi.models.device.Device;
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

import app.sensors.list.SensorListState;

import java.util.ArrayList;
import java.util.List;

public final class DashboardCheckRunnable implements Runnable {
    public final SensorsActivity activity;

    public DashboardCheckRunnable(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<Device> devices = SensorListState.devices;
        List<Device> onDashboard = new ArrayList<>();
        for (Device device : devices) {
            if (device.isOnDashboard()) {
                onDashboard.add(device);
            }
        }

        // Every known device is on the dashboard
        if (onDashboard.size() == devices.size() && devices.size() > 0 && !this.activity.onboarded) {
            this.activity.onboarded = true;
            (new Handler(Looper.getMainLooper())).postDelayed(NoOpRunnable.INSTANCE, 10000L);
        }
    }
}
