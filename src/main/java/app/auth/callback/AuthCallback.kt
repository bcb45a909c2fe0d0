package app.auth.callback

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials

interface AuthCallback {
    /**
     * Called when the operation was performed without errors.
     *
     * @param result the resulting object
     */
    fun onSuccess(result: Credentials, userUid: String?)

    /**
     * Called when an error occurs while performing the operation.
     *
     * @param exception the cause of the failure
     */
    fun onFailure(exception: AuthenticationException)
}
