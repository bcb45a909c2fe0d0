/*
 * Builds MorePresenterImpl directly with a MoreView that records what it is shown, to check which
 * rows are listed for a given email and saved customer. It also opens MoreActivity to check what a
 * row does by its position. Host is started before each test, and the customer uuid and name saved
 * through the repository are what the next presenter reads.
 */
package app.more

import android.content.Intent
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.main.MainActivity
import com.cyletra.uxi.ui.more.MoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.Host

/** The More menu's rules: which items MorePresenterImpl lists, and what a row does by position. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuRulesTest {
    /**
     * A getter, so each use asks the application component again rather than keeping one captured
     * when the test object was built.
     */
    private val repository get() = ArubaApp.applicationComponent.arubaRepository()

    @Before
    fun host() = Host.start()

    /**
     * Sees only what loadMenuItems hands to showMoreItems before it returns; a list delivered
     * later would be read as empty.
     */
    private fun titles(email: String?): List<String?> {
        var shown = emptyList<MoreItem>()
        MorePresenterImpl(ApplicationProvider.getApplicationContext(), repository, ArubaApp.applicationComponent.authRepository()).run {
            setUser(User(email, false, null, null, null, "u-1", null))
            attachView(object : MoreView {
                override fun showMoreItems(items: List<MoreItem>) { shown = items }
            })
            loadMenuItems()
        }
        return shown.map { it.itemTitle }
    }

    @Test
    fun switchAccountNeedsALinkedNamedCustomerAndSignOutAnEmail() {
        val fixed = listOf("How it works", "Troubleshooting", "Terms and conditions")
        assertEquals(fixed + "Sign out", titles("sam@example.com"))
        // A saved customer uuid without a name still gives no Switch account row.
        repository.saveUuid("c-harbor")
        assertEquals(fixed + "Sign out", titles("sam@example.com"))
        repository.saveCustomerName("Harbor Clinic")
        // With both uuid and name saved, Switch account sits just before Sign out.
        assertEquals(fixed + "Switch account" + "Sign out", titles("sam@example.com"))
        // A null email drops Sign out but keeps Switch account.
        assertEquals(fixed + "Switch account", titles(null))
    }

    @Test
    fun withoutALinkedCustomerTheFourthRowSignsOut() {
        val user = User("sam@example.com", false, null, null, null, "u-single", null)
        val more = Robolectric.buildActivity(MoreActivity::class.java, Intent().putExtra("user", user)).setup().get()
        val list = more.findViewById<ListView>(R.id.listView)!!
        // With no customer linked, the list holds the three fixed rows plus Sign out, so index 3
        // is Sign out here. With Switch account present, the same index would be that row instead.
        assertEquals(4, list.adapter.count)
        list.adapter.getView(3, null, list).performClick()

        val next = shadowOf(more).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Sign out returns to MainActivity with screen_destination "LOGIN" and finishes
        // MoreActivity.
        assertEquals("LOGIN", next.getStringExtra("screen_destination"))
        assertTrue(more.isFinishing)
    }
}
