/*
 * Runs the login screen. It starts email-and-password or connection-based sign-in and, once
 * credentials are valid, launches a profile fetch for the user uid. Work runs in one coroutine
 * scope built in init. detachView clears the view and cancels that scope's children, so every UI
 * call goes through the nullable view. Connection sign-in first looks up a connection ID by email,
 * then passes a LoginCallback to the auth repository. That callback leads back to
 * handleCredentials, the same step the password path reaches through its own anonymous callback.
 */
package app.login.listeners

import android.app.Activity
import android.util.Log
import app.api.result.ApiResult
import app.auth.callback.AuthCallback
import app.auth.result.AuthResult
import app.repository.AuthRepository
import app.repository.UxiRepository
import app.session2.SessionStore
import com.auth0.android.authentication.AuthenticationException
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class LoginPresenter(
	val repository: UxiRepository,
	private val auth0Repository: AuthRepository,
	private val dataManager: SessionStore,
	private val disposable: CompositeDisposable,
	val gson: Gson
) : LoginPresenterContract {

	var view: LoginView? = null
	private val job: Job
	val scope: CoroutineScope

	init {
		job = Job()
		// Launched blocks run on the main dispatcher, so view calls made directly inside them
		// happen on the main thread.
		scope = CoroutineScope(job + Dispatchers.Main)
	}

	companion object {
		private val TAG = LoginPresenter::class.simpleName
	}

	override fun isOnboardingShown(): Boolean {
		return dataManager.isOnboardingShown()
	}

	override fun attachView(view: LoginView) {
		this.view = view
	}

	override fun detachView() {
		// Clearing the view makes any callback arriving later skip its UI calls through the safe
		// call on view. Running coroutines stop; the scope stays usable for the next view.
		view = null
		job.cancelChildren()
		if (!disposable.isDisposed) {
			disposable.dispose()
		}
	}

	override fun login(emailAddress: String, password: String, rememberMe: Boolean) {
		scope.launch {
			auth0Repository.loginWithEmail(emailAddress, password, object : AuthCallback {
				override fun onFailure(error: AuthenticationException) {
					view?.showLoginError(error.getDescription())
				}

				override fun onSuccess(credentials: AuthResult, userUid: String?) {
					handleCredentials(credentials, userUid)
				}
			})
		}
	}

	override fun loginWithActivity(emailAddress: String, activity: Activity, rememberMe: Boolean) {
		scope.launch {
			// Network and generic errors each get their own message, and any other result kind
			// leaves the view unchanged.
			when (val result = repository.fetchEmailSso(emailAddress)) {
				is ApiResult.Success -> {
					// A success without a connection ID cannot start a connection sign-in, so it
					// counts as a sign-in error. The cast below relies on this check.
					if (result.value.connectionId.isNullOrEmpty()) {
						view?.showSignInError()
					} else {
						Log.i(TAG, "Email connection ID: ${result.value.connectionId}")
						auth0Repository.login(
							result.value.connectionId as String,
							activity, LoginCallback(this@LoginPresenter)
						)
					}
				}
				is ApiResult.NetworkError -> {
					view?.showNetworkError()
				}
				is ApiResult.GenericError -> {
					Log.e(TAG, "Get email Sso: ${result.error}")
					view?.showSignInError()
				}
				else -> {}
			}
		}
	}

	fun handleCredentials(credentials: AuthResult, userUid: String?) {
		// Validity is asked of the repository rather than derived from the credentials argument,
		// which this method does not read.
		if (auth0Repository.hasValidCredentials()) {
			Log.i(TAG, "JWT username: $userUid")
			// With no user uid there is no profile to fetch, so the form resets at once.
			if (userUid.isNullOrEmpty()) {
				view?.onSessionReset()
			} else {
				scope.launch { UserProfileFetcher(this@LoginPresenter, userUid).fetch() }
			}

		} else {
			Log.e(TAG, "Failed to get valid processAuth0SignOnResponse ${auth0Repository.hasValidCredentials()}")
			view?.showSignInError()
		}
	}
}
