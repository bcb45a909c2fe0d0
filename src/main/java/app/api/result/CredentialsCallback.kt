package app.api.result

import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

/**
 * Shared stateless callback for credential-manager calls whose outcome is ignored; both branches
 * do nothing.
 */
object CredentialsCallback : Callback<Credentials, CredentialsManagerException> {
    override fun onFailure(error: CredentialsManagerException) {
        // The outcome is not used.
    }

    override fun onSuccess(result: Credentials) {
        // The outcome is not used.
    }
}
