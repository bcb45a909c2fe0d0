/*
 * Both sign-in paths wrap the caller's AuthCallback in StoringCallback. StoringCallback saves the
 * credentials before the caller hears of success, so a later hasValidCredentials or getCredentials
 * sees them. Failures pass straight through without touching storage. logout only clears what the
 * credentials manager holds.
 */
package app.repository

import android.app.Activity
import app.auth.callback.AuthCallback
import app.auth.web.AuthService
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.jwt.JWT
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials

/**
 * AuthRepository over the Auth0 SDK: credentials from either sign-in are stored in the
 * credentials manager, and the callback gets them with the user uid claim of their id token.
 */
class Auth0Repository(private val authService: AuthService) : AuthRepository {

    companion object {
        /**
         * Passed as the realm argument of the email and password login, so that sign-in goes
         * through this database connection.
         */
        const val REALM = "Username-Password-Authentication"
        /**
         * SessionCredentialsCallback reads this same namespaced claim from stored credentials, so
         * both places agree on where the user uid lives.
         */
        const val USER_UID_CLAIM = "https://capenetworks.com/user_uid"
    }

    override fun loginWithEmail(email: String, password: String, callback: AuthCallback) {
        authService.apiClient.login(email, password, REALM).start(StoringCallback(callback))
    }

    override fun login(connectionId: String, activity: Activity, callback: AuthCallback) {
        // The web sign-in runs the SDK's browser flow for the given connection. Its result arrives
        // through the same storing wrapper as the email path.
        WebAuthProvider.login(authService.account)
            .withConnection(connectionId)
            .start(activity, StoringCallback(callback))
    }

    override fun hasValidCredentials(): Boolean = authService.credentialsManager.hasValidCredentials()

    override fun getCredentials(callback: Callback<Credentials, CredentialsManagerException>) {
        authService.credentialsManager.getCredentials(callback)
    }

    override fun logout() {
        authService.credentialsManager.clearCredentials()
    }

    private inner class StoringCallback(private val callback: AuthCallback) :
        Callback<Credentials, AuthenticationException> {
        override fun onSuccess(result: Credentials) {
            // Saving first means any code reacting to success can already read the stored
            // credentials.
            authService.credentialsManager.saveCredentials(result)
            // A token without this claim reaches the callback as a null uid rather than failing
            // the sign-in.
            callback.onSuccess(result, JWT(result.idToken).getClaim(USER_UID_CLAIM).asString())
        }

        override fun onFailure(error: AuthenticationException) {
            callback.onFailure(error)
        }
    }
}
