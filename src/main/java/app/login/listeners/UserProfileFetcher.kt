/*
 * Fetches the signed-in user's profile and picks the next step. The user's canSwitchCompanies flag
 * must be non-null, or the !! throws, and it is saved as the remember-me setting. When the flag is
 * true a customer fetch is launched on the presenter's scope; otherwise busy state is cleared and
 * the view goes to sensors. Errors show a network or sign-in message.
 */
package app.login.listeners

import app.api.result.ApiResult
import com.cyletra.uxi.models.users.User
import kotlinx.coroutines.launch

class UserProfileFetcher(private val presenter: LoginPresenter, private val userId: String) {

    suspend fun fetch() {
        presenter.repository.fetchUser(userId).let { result ->
            when (result) {
                is ApiResult.Success -> {
                    val user: User = result.value
                    val canSwitchCompanies = user.canSwitchCompanies!!
                    presenter.repository.setRememberMe(canSwitchCompanies)

                    if (canSwitchCompanies) {
                        // Launched rather than awaited, so fetch returns before the customers
                        // arrive.
                        presenter.scope.launch {
                            AccountCustomersFetcher(
                                presenter,
                                canSwitchCompanies,
                                user
                            ).fetch()
                        }
                    } else {
                        presenter.view?.clearBusy()
                        presenter.view?.navigateToSensors(user)
                    }
                }
                is ApiResult.NetworkError -> {
                    presenter.view?.showNetworkError()
                }
                is ApiResult.GenericError -> {
                    presenter.view?.showSignInError()
                }
            }
        }
    }
}
