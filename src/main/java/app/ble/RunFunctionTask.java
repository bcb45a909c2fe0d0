package app.ble;

/**
 * Runnable task to execute a passed block of code inside a Runnable.
 *
 * @param functionToRun Function to run.
 */
public final class RunFunctionTask implements Runnable {

    /**
     * Function invoked on every run; it is assumed to be non-null.
     */
    public final kotlin.jvm.functions.Function0 functionToRun;

    public RunFunctionTask(kotlin.jvm.functions.Function0 functionToRun) {
        this.functionToRun = functionToRun;
    }

    @Override
    public final void run() {
        this.functionToRun.invoke();
    }
}
