package app.ui.splash

import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.jwt.JWT
import com.auth0.android.result.Credentials
import kotlinx.coroutines.launch

class AuthCallback(
    private val presenter: SplashPresenterImpl
) : Callback<Credentials, CredentialsManagerException> {
    /**
     * Any credentials failure sends the user to login.
     */
    override fun onFailure(error: CredentialsManagerException) {
        presenter.view?.navigateTo("LOGIN")
    }

    override fun onSuccess(result: Credentials) {
        // Reads the user uid claim from the credentials result; a missing or empty claim falls
        // back to login.
        val payload = JWT(result.idToken).claims["https://capenetworks.com/user_uid"]?.asString()

        if (payload.isNullOrEmpty()) {
            presenter.view?.navigateTo("LOGIN")
        } else {
            // The profile fetch is suspend, so it runs in the presenter's main-thread scope.
            presenter.scope.launch {
                presenter.getUserProfile(payload)
            }
        }
    }
}
