package app.ui.splash

import com.auth0.android.authentication.storage.CredentialsManagerException
import kotlinx.coroutines.launch

class AuthCallback(
    private val presenter: SplashPresenterImpl
) : b.a.a.d.a<b.a.a.g.a, CredentialsManagerException> {
    /**
     * Any credentials failure sends the user to login.
     */
    override fun a(error: CredentialsManagerException) {
        presenter.view?.navigateTo("LOGIN")
    }

    override fun b(result: b.a.a.g.a) {
        // Reads the user uid claim from the credentials result; a missing or empty claim falls
        // back to login.
        val payload = b.a.a.e.c(result.c()).h.b["https://capenetworks.com/user_uid"]?.a()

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
