/*
 * Dialog button handler that finishes the sensors activity and then ends the whole process.
 */
package app.sensors;

import android.content.DialogInterface;

import com.cyletra.uxi.ui.sensors.activity.SensorsActivity;

public final class ExitAppListener implements DialogInterface.OnClickListener {
    public final SensorsActivity activity;

    public ExitAppListener(SensorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        System.exit(0);
        // Runs only if System.exit returns, which it does not on normal termination.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
}
