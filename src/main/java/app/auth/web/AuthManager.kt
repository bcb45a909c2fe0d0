package app.auth.web

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.cyletra.uxi.onboarding.android.R

/**
 * Builds the Auth0 account from the client id and domain in resources; the "auth0.domain" system
 * property, when set, replaces the domain.
 */
class AuthManager(context: Context) : AuthService {
    override val account = Auth0(
        context.getString(R.string.com_auth0_client_id),
        System.getProperty("auth0.domain") ?: context.getString(R.string.com_auth0_domain)
    )
    override val apiClient = AuthenticationAPIClient(account)
    override val credentialsManager = CredentialsManager(apiClient, SharedPreferencesStorage(context))
}
