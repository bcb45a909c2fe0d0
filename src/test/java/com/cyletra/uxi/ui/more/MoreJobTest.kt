/*
 * Signs in a multi-company user through the login screen, opens the sensors screen, then opens the
 * More screen from its menu and walks each row. The open helper builds whatever activity class an
 * intent names, so each step runs the screen the app asked for, with that intent's extras. Each
 * tap's intent is taken with awaitStarted before the next tap. The walk ends with sign out and a
 * fresh SplashActivity that must route back to login.
 */
package com.cyletra.uxi.ui.more

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import app.login.awaitStarted
import app.login.openLogin
import app.login.signIn
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.how_it_works.HowItWorksActivity
import com.cyletra.uxi.ui.main.MainActivity
import com.cyletra.uxi.ui.select_account.SelectAccountActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import com.cyletra.uxi.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9: the More screen, reached from the sensors screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class MoreJobTest {
    /**
     * Class.forName on the intent's component plus asSubclass fails at once if the named class is
     * not an Activity.
     */
    private fun open(intent: Intent): Activity = Robolectric.buildActivity(
        Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    @Test
    fun listsTheItemsOpensEachScreenAndSignsOut() {
        val login = openLogin()
        login.signIn("mia@example.com", "multi-pass-2")
        // Sign-in starts account selection. Its extras, including the user, are copied onto a
        // SensorsActivity intent, skipping the pick while keeping the customer saved at sign-in.
        val sensors = open(Intent(login, SensorsActivity::class.java).putExtras(login.awaitStarted())) as SensorsActivity
        shadowOf(sensors).clickMenuItem(R.id.action_more)
        val more = open(sensors.awaitStarted())
        val list = more.findViewById<ListView>(R.id.listView)!!
        // Title and subtitle are joined and trimmed, so a row without a subtitle reads as its
        // title alone.
        val rows = (0 until list.adapter.count).map { (list.adapter.getItem(it) as MoreItem).run { "$itemTitle $itemSubTitle".trim() } }
        assertEquals(listOf("How it works", "Troubleshooting", "Terms and conditions",
            "Switch account Northwind Offices", "Sign out mia@example.com"), rows)
        // Taps a row, waits for the intent it starts and builds that activity.
        fun tap(row: Int) = open(list.adapter.getView(row, null, list).performClick().let { more.awaitStarted() })

        assertTrue(tap(0) is HowItWorksActivity)
        // Rows 1 and 2 open web pages loaded from the app's assets, troubleshooting.html and
        // terms.html.
        for ((row, page) in listOf(1 to "troubleshooting", 2 to "terms")) {
            val web = tap(row).findViewById<WebView>(R.id.webView)!!
            assertEquals("file:///android_asset/$page.html", shadowOf(web).lastLoadedUrl)
        }
        val switch = tap(3) as SelectAccountActivity
        assertEquals("Switch account", switch.supportActionBar?.title)
        assertEquals(switch.getString(R.string.please_select_your_current_account_below),
            switch.findViewById<TextView>(R.id.recentAccountTitleTextView)!!.text)

        // The sign-out intent is not opened. It must clear the task, and the stored credentials
        // must already be gone.
        val signOut = list.adapter.getView(4, null, list).apply { performClick() }.let { more.awaitStarted() }
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, signOut.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(ArubaApp.applicationComponent.authRepository().hasValidCredentials())
        // With no credentials left, a new SplashActivity sends the user to MainActivity's login
        // destination.
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get().awaitStarted()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("LOGIN", next.getStringExtra("screen_destination"))
    }
}
