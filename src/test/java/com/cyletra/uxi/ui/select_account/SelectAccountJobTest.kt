/*
 * Reaches SelectAccountActivity with the intent from a multi-company sign-in, then checks the
 * account list, its search filter, pull-to-refresh and the pick. The local names helper waits
 * until the AccountAdapter's filteredCustomers has the requested size, so each call both waits for
 * the list and checks its count. The picked customer's uuid and name end up in preferences and
 * appear in the More screen's Switch account row.
 */
package com.cyletra.uxi.ui.select_account

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.selection.AccountAdapter
import app.login.awaitMain
import app.login.awaitStarted
import app.login.openLogin
import app.login.signIn
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.more.MoreActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** Job 6: account selection after a multi-company user signs in against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SelectAccountJobTest {

    @Test
    fun listsFiltersRefreshesAndStoresThePickedAccount() {
        val login = openLogin()
        login.signIn("mia@example.com", "multi-pass-2")
        val activity = Robolectric.buildActivity(SelectAccountActivity::class.java, login.awaitStarted()).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.accountsRecyclerView)!!
        val search = activity.findViewById<EditText>(R.id.search)!!
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        // awaitMain keeps getting null until the size matches, so a wrong count fails with
        // AssertionError after its 300 rounds.
        fun names(count: Int) = awaitMain {
            (list.adapter as AccountAdapter?)?.filteredCustomers?.takeIf { it.size == count }?.map { it.name }
        }

        assertEquals(listOf("Northwind Offices", "Southport Library"), names(2))
        // The recent account shown is the customer saved at sign-in.
        assertEquals("Northwind Offices", activity.findViewById<TextView>(R.id.recentAccountTextView)!!.text)

        search.setText("nothing like it")
        // The return value is unused: the call itself fails if the filter never reaches zero rows.
        names(0)
        search.setText("")
        names(2)

        val before = list.adapter
        // The listener is read from SwipeRefreshLayout's field mListener by reflection and called
        // directly, which fires a refresh without a swipe gesture.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        // The refresh is detected by the adapter being replaced with a new instance, not by a
        // change in its contents.
        awaitMain { list.adapter?.takeIf { it !== before } }
        assertEquals(2, list.adapter?.itemCount)
        assertFalse(refresh.isRefreshing)

        // A tap on a filtered row picks that row's customer.
        search.setText("south")
        // The lowercase query "south" matches "Southport Library".
        assertEquals(listOf("Southport Library"), names(1))
        // The view holder is awaited because the filtered row exists only once the looper has laid
        // out the list.
        awaitMain { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()

        val next: Intent = activity.awaitStarted()
        assertEquals(SensorsActivity::class.java.name, next.component?.className)
        assertEquals("u-multi", next.getParcelableExtra<User>("user")?.uid)
        val prefs = ArubaApp.applicationComponent.arubaRepository().preferencesManager
        // The pick saves the customer's uuid "c-south" and its name in preferences.
        assertEquals("c-south", prefs.getCustomerUuid())
        assertEquals("Southport Library", prefs.getCustomerName())
        val more = Robolectric.buildActivity(MoreActivity::class.java, Intent().putExtras(next)).setup().get()
        // Row 3 of the More list is Switch account, and its subtitle now shows the picked
        // customer.
        assertEquals("Southport Library", (more.findViewById<ListView>(R.id.listView)!!.adapter.getItem(3) as MoreItem).itemSubTitle)
    }
}
