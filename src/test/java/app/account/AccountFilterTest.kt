/*
 * Exercises the adapter's filter over three customers, one of them without a name. search starts a
 * filter and hands awaitMain a block that yields the shown names only once the completion listener
 * has fired. Each assertion therefore sees the published result, not an intermediate one.
 */
package app.account

import app.account.selection.AccountAdapter
import app.account.selection.SelectAccountHolder
import app.login.awaitMain
import com.cyletra.uxi.models.customers.Customer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The account search's rules (AccountAdapter.AccountFilter). */
@RunWith(RobolectricTestRunner::class)
class AccountFilterTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts from all three
     * customers.
     */
    private val adapter = AccountAdapter(
        arrayListOf(Customer("1", "Northwind Offices"), Customer("2", "Southport Library"), Customer("3", null)),
        SelectAccountHolder(null)
    )

    private fun search(query: String): List<String?> {
        var done = false
        adapter.filter.filter(query) { done = true }
        // takeIf yields null until the listener sets done, so the shown list is read only after
        // the filter has published.
        return awaitMain { adapter.filteredCustomers.takeIf { done }?.map { it.name } }
    }

    @Test
    fun matchesAnyPartOfTheNameIgnoringCaseAndSkipsNamelessCustomers() {
        assertEquals(listOf("Southport Library"), search("LIBR"))
        // The letter o occurs in both names, and the nameless customer is skipped instead of
        // failing the match.
        assertEquals(listOf("Northwind Offices", "Southport Library"), search("o"))
        // itemCount follows the last published result, here the two matches.
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun theSearchLeavesTheShownListToThePublishedResult() {
        // On a device performFiltering runs on a worker thread, and the main thread publishes.
        ReflectionHelpers.callInstanceMethod<Any>(adapter.filter, "performFiltering",
            ReflectionHelpers.ClassParameter.from(CharSequence::class.java, "zzz"))
        // Calling performFiltering alone computes a result but never publishes it, so the adapter
        // still shows all three customers.
        assertEquals(3, adapter.itemCount)
    }

    @Test
    fun noMatchEmptiesTheListAndAnEmptyQueryBringsEveryoneBack() {
        assertEquals(emptyList<String?>(), search("zzz"))
        // An empty query restores the full list, including the nameless customer, whose name maps
        // to null.
        assertEquals(listOf("Northwind Offices", "Southport Library", null), search(""))
    }
}
