/*
 * Loads the user's customers and the stored account name and saves the customer the user picks.
 * Results go to whichever view is attached. Customer loading runs as a coroutine on the main
 * dispatcher under a single job. Results reach the view only after attachView has set it and
 * before detachView clears it.
 */
package app.account.selection

import app.api.result.ApiResult
import app.repository.ArubaRepository
import com.cyletra.uxi.models.customers.Customer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectAccountPresenter(val arubaRepository: ArubaRepository): SelectAccountContract {

    var job: Job = Job()
    val scope = CoroutineScope(job + Dispatchers.Main)
    var view: SelectAccountView? = null

    override fun attachView(view: SelectAccountView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun getUserAccountCustomers() {
        scope.launch {
            // Error and network-failure results produce no view update.
            when (val response = arubaRepository.retrieveAccountCustomers()) {
                is ApiResult.Success -> {
                    // A null or empty list leaves the view untouched.
                    response.value?.let { customers ->
                        if (customers.isNotEmpty()) {
                            view?.showCustomers(customers)
                        }
                    }
                }
                is ApiResult.GenericError -> {
                }
                is ApiResult.NetworkError -> {
                }
            }
        }
    }

    override fun loadCurrentAccountName() {
        // This reads the stored name synchronously, outside the coroutine scope.
        arubaRepository.retrieveCustomerName()?.let {
            view?.showAccountName(it)
        }
    }

    override fun selectCustomer(customer: Customer) {
        // Each save is skipped when its field is null.
        customer.uuid?.let { arubaRepository.saveUuid(it) }
        customer.name?.let { arubaRepository.saveCustomerName(it) }
    }
}
