/*
 * Navigation and login-state callbacks the splash presenter drives on its screen.
 */
package app.ui.splash

import com.cyletra.uxi.models.users.User

interface SplashView {
    fun navigateTo(destination: String)
    fun setLoggedIn(isLogged: Boolean)
    fun navigateToHome(user: User)
    fun showCompanySelection(user: User)
}
