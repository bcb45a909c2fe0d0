package app.auth.web

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager

/**
 * The Auth0 account, its authentication client and the credentials manager that keeps the
 * signed-in user's credentials.
 */
interface AuthService {
    val account: Auth0
    val apiClient: AuthenticationAPIClient
    val credentialsManager: CredentialsManager
}
