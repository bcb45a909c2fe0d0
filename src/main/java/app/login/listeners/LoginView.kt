package app.login.listeners

import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.users.User

/**
 * The login screen as the presenter and the profile and customer fetchers drive it.
 */
interface LoginView {
    fun resetViews()
    fun onSessionReset()
    fun clearBusy()
    fun showLoginError(error: String?)
    fun showNetworkError()
    fun showSignInError()
    fun showLoginForm()
    fun navigateToSelectAccount(customers: List<Customer>, user: User)
    fun navigateToSensors(user: User)
}
