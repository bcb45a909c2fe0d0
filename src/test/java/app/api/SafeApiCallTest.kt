/*
 * Checks that API failures come back as ApiResult values rather than exceptions. An HTTP rejection
 * keeps its status code and message. Any other exception becomes GenericError with null fields,
 * and an unreachable backend yields NetworkError.
 */
package app.api

import app.api.result.ApiResult
import app.api.result.safeApiCall
import app.repository.signIn
import com.cyletra.uxi.ArubaApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    @Test
    fun failuresBecomeErrorResults() = runBlocking {
        signIn("u-single")
        val api = ArubaApp.applicationComponent.arubaRepository().apiManager
        // A session token that was never issued is rejected with 401 and its reason.
        assertEquals(ApiResult.GenericError(401, "Unauthorized"), api.getAccountDevices("never-issued", arrayOf("UXI-A1B2")))
        // error() throws IllegalStateException, which carries no HTTP status, so both fields stay
        // null.
        assertEquals(ApiResult.GenericError(null, null), safeApiCall { error("not an HTTP failure") })
        // With the backend stopped the call fails at the connection. The finally block restarts it
        // so later tests still have a backend.
        BackendStandIn.stop()
        try {
            assertEquals(ApiResult.NetworkError, api.fetchUser("u-single"))
        } finally {
            BackendStandIn.start()
        }
    }
}
