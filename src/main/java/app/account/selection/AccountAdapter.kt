/*
 * Shows customers by name in a RecyclerView and narrows them with a case-insensitive name search.
 * The full list in customers never changes. filteredCustomers holds the rows on screen. getFilter
 * hands out an AccountFilter: its matching runs off the UI thread, and publishResults then swaps
 * filteredCustomers and redraws every row. Each row's click listener gets the adapter and that
 * row's position.
 */
package app.account.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleLayoutBinding
import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.onboarding.android.R

class AccountAdapter(val customers: List<Customer>, val activityHolder: SelectAccountHolder): RecyclerView.Adapter<AccountAdapter.AccountViewHolder>(), Filterable {

    /**
     * This starts as the whole list, so every customer shows before any search.
     */
    var filteredCustomers: List<Customer> = customers

    class AccountViewHolder(val binding: SimpleLayoutBinding): RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = filteredCustomers.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val customer = filteredCustomers[position]
        holder.binding.label.text = customer.name
        // The position is an index into filteredCustomers at bind time, not into customers.
        holder.itemView.setOnClickListener(AccountItemClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.account_selection_item, parent, false)
        return AccountViewHolder(SimpleLayoutBinding.bind(view))
    }

    override fun getFilter(): Filter = AccountFilter()

    inner class AccountFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // This runs on a worker thread, so the shown list is left alone until publishResults.
            val query = constraint.toString()
            // An empty query restores the full, unfiltered list.
            val matches = if (query.isEmpty()) {
                customers
            } else {
                // A customer with a null name never matches. For example, the query "AB" matches
                // the name "Cabot" because both sides are lowercased.
                customers.filter { it.name?.lowercase()?.contains(query.lowercase()) == true }
            }
            val results = FilterResults()
            results.values = matches
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filteredCustomers = results?.values as ArrayList<Customer>
            notifyDataSetChanged()
        }
    }
}
