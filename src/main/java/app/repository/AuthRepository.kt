package app.repository

import android.app.Activity
import app.auth.callback.AuthCallback
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials

/**
 * Signs in with email and password or through a single sign-on connection, and gives access to
 * the stored credentials.
 */
interface AuthRepository {
    fun loginWithEmail(email: String, password: String, callback: AuthCallback)
    fun login(connectionId: String, activity: Activity, callback: AuthCallback)
    fun hasValidCredentials(): Boolean
    fun getCredentials(callback: Callback<Credentials, CredentialsManagerException>)
    fun logout()
}
