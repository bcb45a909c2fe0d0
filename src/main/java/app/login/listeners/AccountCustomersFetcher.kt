/*
 * Loads the account's customers and sends the login on to its next screen. With at least one
 * customer, the first one's uuid and name are saved and busy state is cleared. The view then goes
 * to account selection when canSwitchCompanies is set, or to sensors otherwise. A null or empty
 * list resets the session, and errors show a network or sign-in message.
 */
package app.login.listeners

import app.api.result.ApiResult
import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.users.User

class AccountCustomersFetcher(private val presenter: LoginPresenter, private val canSwitchCompanies: Boolean, private val user: User) {

    suspend fun fetch() {
        presenter.repository.retrieveAccountCustomers().let { result ->
            when (result) {
                is ApiResult.Success -> {
                    val customers = result.value as List<Customer>?

                    if (customers?.isNotEmpty() == true) {
                        // The first customer is stored as the current one even when the user will
                        // go on to pick another; a null uuid or name is just not saved.
                        val customer: Customer = customers.first()

                        customer.uuid?.let { presenter.repository.saveUuid(it) }
                        customer.name?.let { presenter.repository.saveCustomerName(it) }

                        presenter.view?.clearBusy()

                        if (canSwitchCompanies) {
                            presenter.view?.navigateToSelectAccount(customers, user)
                        } else {
                            presenter.view?.clearBusy()
                            presenter.view?.navigateToSensors(user)
                        }
                    } else {
                        presenter.view?.onSessionReset()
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
