/*
 * Sends the result of a connection-based sign-in to LoginPresenter. Success hands the credentials
 * on, a cancelled sign-in resets the form, and any other failure shows an error.
 */
package app.login.listeners

import app.auth.callback.AuthCallback
import app.auth.result.AuthResult
import com.auth0.android.authentication.AuthenticationException

class LoginCallback(private val presenter: LoginPresenter) : AuthCallback {
	override fun onSuccess(credentials: AuthResult, userUid: String?) {
		presenter.handleCredentials(credentials, userUid)
	}

	override fun onFailure(error: AuthenticationException) {
		if (error.getCode() == "a0.authentication_canceled") {
			presenter.view?.resetViews()
		} else {
			presenter.view?.showSignInError()
		}
	}
}
