/*
 * Walks one sensor from discovery to its detail screen. It signs in, readies the phone's Bluetooth
 * and opens the sensors list. It lets the first scan end, has a sensor advertise and rescans, then
 * waits until that sensor is configured and shows Online. It opens that row's detail screen and
 * checks the shown fields, that identify reaches the sensor, and that More carries the signed-in
 * user. Every step drives the main looper, so the screens' timers and callbacks run in the test
 * thread.
 */
package com.cyletra.uxi.ui.sensor_detail

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.repository.signIn
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.more.MoreActivity
import com.cyletra.uxi.ui.sensors.awaitLooper
import com.cyletra.uxi.ui.sensors.forgetSensors
import com.cyletra.uxi.ui.sensors.openSensors
import com.cyletra.uxi.ui.sensors.phoneReady
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.sensor.SensorStandIn
import java.time.Duration

/** Job 8: a configured sensor's detail, opened from its row, and identify reaching the sensor. */
@RunWith(RobolectricTestRunner::class)
class SensorDetailJobTest {
    /**
     * forgetSensors empties the device lists and Bluetooth connection state that live for the
     * whole process, so the next test in the same run does not see this test's sensor or service.
     */
    @After
    fun tearDown() = forgetSensors()

    @Test
    fun showsTheSensorAndIdentifiesIt() {
        signIn("u-single")
        // The returned adapter is the shadowed one the sensor advertises through, so advertise
        // must get this same object.
        val adapter = phoneReady()
        val sensors = openSensors().get()
        val list = sensors.findViewById<ViewGroup>(R.id.recyclerView)!!
        // The sensor comes into range after the first scan, once the account's devices are known.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23))
        val lobby = SensorStandIn("d-harbor-1")
        lobby.advertise(adapter)
        // Retry starts a new scan, which is what finds the sensor that began advertising only
        // after the first scan ended.
        sensors.findViewById<View>(R.id.retryButton)!!.performClick()
        // Waits up to 90 seconds of wall time, idling the looper in 100 ms steps, until the sensor
        // has taken its configuration and the row's state reads Online.
        awaitLooper(90) { lobby.configured() && sensors.findViewById<TextView>(R.id.downloadStateTextView)?.text == "Online" }
        // The outer list holds sections, each with its own inner recyclerView; the first row of
        // the first section is this sensor's.
        list.getChildAt(0).findViewById<ViewGroup>(R.id.recyclerView)!!.getChildAt(0).performClick()

        // Under Robolectric the click only records the intent; building the activity from that
        // intent is what opens the detail screen with the extras the row supplied.
        val detail = Robolectric.buildActivity(SensorDetailActivity::class.java, shadowOf(sensors).nextStartedActivity).setup().get()
        fun text(id: Int) = detail.findViewById<TextView>(id)!!.text.toString()
        // The action bar title carries the sensor name; the model, serial, download state and the
        // ethernet header for a Connected state follow in that order.
        assertEquals(listOf("Lobby", "UX-G6", "HB0001", "Online", EthernetState.Connected.ethernetStateDetailHeader),
            listOf(detail.supportActionBar?.title.toString()) + listOf(R.id.modelNumber, R.id.serialNumber, R.id.downloadStateTextView, R.id.ethernetStateTitle).map { text(it) })
        // A UX-G6 has no cellular modem.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mobileStateTitle)!!.visibility)

        val identify = detail.findViewById<View>(R.id.identifyMeButton)!!
        identify.performClick()
        awaitLooper { lobby.commands.contains("identify") }
        // The button's animation is checked only once the identify command has reached the sensor.
        assertTrue((identify.background as AnimationDrawable).isRunning)

        // Checked by uid, the More screen must receive the same user the sensors screen was opened
        // with.
        shadowOf(detail).clickMenuItem(R.id.action_more)
        val more = shadowOf(detail).nextStartedActivity
        assertEquals(MoreActivity::class.java.name, more.component?.className)
        assertEquals("u-single", more.getParcelableExtra<User>("user")?.uid)
    }
}
