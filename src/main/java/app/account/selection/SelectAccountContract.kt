/*
 * Declares the presenter actions for account selection: loading customers, showing the current
 * account name, and choosing a customer.
 */
package app.account.selection

import app.ui.base.fragment.Callback
import com.cyletra.uxi.models.customers.Customer

interface SelectAccountContract: Callback<SelectAccountView> {
    fun getUserAccountCustomers()
    fun loadCurrentAccountName()
    fun selectCustomer(customer: Customer)
}
