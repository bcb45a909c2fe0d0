/*
 * Decides where the splash screen goes next. If the user is not logged in, checkSession routes to
 * onboarding; if stored credentials are invalid, it routes to login; otherwise it hands retrieval
 * to SessionCredentialsCallback, which calls getUserProfile, which then launches
 * getUserAccountCustomers. The view is nullable between attachView and detachView, so every
 * navigation call is skipped while detached. detachView also cancels the job, stopping coroutines
 * still running in scope.
 */
package app.ui.splash

import android.util.Log
import app.api.result.ApiResult
import app.api.result.CredentialsCallback
import app.repository.ArubaRepository
import app.repository.AuthRepository
import com.cyletra.uxi.models.users.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("JoinDeclarationAndAssignment")
class SplashPresenterImpl(
    private val arubaRepository: ArubaRepository,
    private val auth0Repository: AuthRepository
) : SplashPresenter {
    companion object {
        val TAG = SplashPresenterImpl::class.simpleName
    }

    internal var view: SplashView? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Dispatchers.Main makes
     * view calls run on the UI thread.
     */
    internal val job = SupervisorJob()
    internal val scope = CoroutineScope(job + Dispatchers.Main)

    override fun checkSession() {
        if (arubaRepository.preferencesManager.isLoggedIn) {
            if (auth0Repository.hasValidCredentials()) {
                auth0Repository.getCredentials(SessionCredentialsCallback(this))
            } else view?.navigateTo("LOGIN")
        } else {
            view?.navigateTo("ONBOARDING")
        }
    }

    override fun logout() {
        auth0Repository.getCredentials(CredentialsCallback)
        // Read straight after the request rather than in a callback, so this reflects the
        // credentials at that moment.
        view?.setLoggedIn(auth0Repository.hasValidCredentials())
    }

    override fun attachView(view: SplashView) {
        this.view = view
    }

    override fun detachView() {
        view = null
        job.cancel()
    }

    internal suspend fun getUserProfile(userUid: String) {
        when (val result = arubaRepository.fetchUser(userUid)) {
            is ApiResult.Success -> {
                val user = result.value
                val multiCompanyAccount = user.canSwitchCompanies

                // Saved before the customer lookup, whatever that lookup later returns.
                arubaRepository.preferencesManager.rememberMe = multiCompanyAccount

                scope.launch { getUserAccountCustomers(user, multiCompanyAccount) }
            }

            is ApiResult.GenericError -> {
                view?.navigateTo("LOGIN")
            }

            is ApiResult.NetworkError -> view?.navigateTo("LOGIN")

            else -> {

            }
        }
    }

    internal suspend fun getUserAccountCustomers(
        user: User,
        multiCompanyAccount: Boolean
    ) {
        when (val result = arubaRepository.retrieveAccountCustomers()) {
            is ApiResult.Success -> {
                val homeAccounts = result.value

                // A success with a null or empty list navigates nowhere.
                if (!homeAccounts.isNullOrEmpty()) {
                    // Example: three accounts with a multi-company user shows company selection,
                    // while a single account goes home.
                    if (homeAccounts.size > 1 && multiCompanyAccount) {
                        view?.showCompanySelection(user)
                    } else view?.navigateToHome(user)
                }
            }

            is ApiResult.GenericError -> {
                val error = result.error

                // A generic error is logged and, as for the profile, sends the user to login.
                Log.v(TAG, "Get user profile: $error")
                view?.navigateTo("LOGIN")
            }

            is ApiResult.NetworkError -> view?.navigateTo("LOGIN")

            else -> {

            }
        }
    }
}
