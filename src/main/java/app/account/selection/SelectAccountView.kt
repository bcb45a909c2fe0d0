/*
 * Receives the customer list and the current account name from the presenter for display.
 */
package app.account.selection

import com.cyletra.uxi.models.customers.Customer

interface SelectAccountView {
    fun showCustomers(customers: List<Customer>)
    fun showAccountName(name: String)
}
