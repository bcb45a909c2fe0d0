/*
 * Stateless Runnable that does nothing, shared through a single instance created when the class
 * loads.
 */
package app.sensors;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE;

    // Intentionally does nothing
    @Override
    public final void run() {
    }

    static {
        NoOpRunnable instance = new NoOpRunnable();
        INSTANCE = instance;
    }
}
