/*
 * Shared dialog listener whose click does nothing, for dialog buttons that need no action of their
 * own.
 */
package app.sensors;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE;

    // Intentionally does nothing
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    static {
        // The single instance is built once, when the class loads.
        NoOpDialogListener instance = new NoOpDialogListener();
        INSTANCE = instance;
    }
}
