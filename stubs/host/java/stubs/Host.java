/*
 * What the host (a device with its services) provides for a run of the app under Robolectric, used
 * by the tests and the README start; not part of the app: the device keystore stand-in, and the
 * backend and sign-in stand-ins on this machine, with the settings that point the app at them.
 */
package stubs;

import stubs.auth.AuthStandIn;
import stubs.backend.BackendStandIn;
import stubs.keystore.AndroidKeyStoreStandIn;

public final class Host {
    private Host() {
    }

    public static void start() {
        try {
            AndroidKeyStoreStandIn.install();
            BackendStandIn.start();
            AuthStandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException("the stand-ins did not start", e);
        }
    }
}
