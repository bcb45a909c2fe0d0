/*
 * Handles the stored-credentials result for the splash screen. A failure, or an ID token with no
 * user UID claim, sends the view to login; otherwise the presenter's scope fetches the profile for
 * that UID.
 */
package app.ui.splash

import app.repository.Auth0Repository
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.jwt.JWT
import com.auth0.android.result.Credentials
import kotlinx.coroutines.launch

class SessionCredentialsCallback(
    private val presenter: SplashPresenterImpl
) : Callback<Credentials, CredentialsManagerException> {
    override fun onFailure(error: CredentialsManagerException) {
        presenter.view?.navigateTo("LOGIN")
    }

    override fun onSuccess(result: Credentials) {
        val userUid = JWT(result.idToken).claims[Auth0Repository.USER_UID_CLAIM]?.asString()

        if (userUid.isNullOrEmpty()) {
            presenter.view?.navigateTo("LOGIN")
        } else {
            // getUserProfile suspends, so it has to run inside a coroutine.
            presenter.scope.launch {
                presenter.getUserProfile(userUid)
            }
        }
    }
}
