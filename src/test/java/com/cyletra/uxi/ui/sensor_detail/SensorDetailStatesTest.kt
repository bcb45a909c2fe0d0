/*
 * Checks what the sensor detail screen shows for a given device, without the sensors list or
 * Bluetooth. Each test builds the screen straight from an intent that carries a user and a Device.
 * Only the model and the reported BluetoothDevice vary between tests: full states, an empty one,
 * or none. Assertions compare text views with each state's header, description and recommendation,
 * and check which cellular views stay visible for each model.
 */
package com.cyletra.uxi.ui.sensor_detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** What the sensor detail shows for each state, part number and missing state. */
@RunWith(RobolectricTestRunner::class)
class SensorDetailStatesTest {
    private fun open(model: String, bluetoothDevice: BluetoothDevice?): SensorDetailActivity {
        // By the assertions below, the second argument shows as the ethernet MAC and the third as
        // the Wi-Fi MAC. Lobby is the name, HB0001 the serial and d-1 the uid, and the model and
        // bluetoothDevice are what each test varies.
        val device = Device(null, "00:11:22:33:44:55", "66:77:88:99:AA:BB", true, "Lobby", null, "HB0001", null, "d-1",
            null, model, bluetoothDevice, null, null, null, null)
        // The intent names no component, because buildActivity supplies it; only the user and
        // device extras matter to the screen.
        val intent = Intent().putExtra("user", User("sam@example.com", false, null, null, null, "u-1", null)).putExtra("device", device)
        return Robolectric.buildActivity(SensorDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Reads a text view as a plain String, so lists of CharSequence compare with equals.
     */
    private fun SensorDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsTheFieldsAndBothReportedStates() {
        // A UX-G5C reports both an ethernet and a mobile state, so both sections fill their title,
        // description and recommendation from the given states.
        val activity = open("UX-G5C", BluetoothDevice(ethernetState = EthernetState.AuthFailed,
            mobileState = MobileState.NoDataConnection, downloadState = DownloadState.ConfigUpdated))
        // ConfigUpdated appears in the download state view as the text Config updated.
        assertEquals(listOf("UX-G5C", "HB0001", "66:77:88:99:AA:BB", "00:11:22:33:44:55", "Config updated"),
            listOf(R.id.modelNumber, R.id.serialNumber, R.id.wifiMacAddress, R.id.ethernetMacAddress, R.id.downloadStateTextView).map { activity.text(it) })
        val ethernet = EthernetState.AuthFailed
        assertEquals(listOf(ethernet.ethernetStateDetailHeader, ethernet.ethernetStateDetailDescription, ethernet.ethernetStateDetailRecommendation),
            listOf(R.id.ethernetStateTitle, R.id.ethernetStateDescription, R.id.ethernetStateRecommendation).map { activity.text(it) })
        val mobile = MobileState.NoDataConnection
        assertEquals(listOf(mobile.mobileStateDetailHeader, mobile.mobileStateDetailDescription, mobile.mobileStateDetailRecommendation),
            listOf(R.id.mobileStateTitle, R.id.mobileStateDescription, R.id.mobileStateRecommendation).map { activity.text(it) })
    }

    @Test
    fun missingStatesShowDisconnected() {
        // A BluetoothDevice built with no arguments reported no states, so both sections fall back
        // to Disconnected, and a UX-C5C keeps its cellular image visible.
        val activity = open("UX-C5C", BluetoothDevice())
        assertEquals(EthernetState.Disconnected.ethernetStateDetailHeader, activity.text(R.id.ethernetStateTitle))
        assertEquals(MobileState.Disconnected.mobileStateDetailRecommendation, activity.text(R.id.mobileStateRecommendation))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mobileStateImageView)!!.visibility)
    }

    @Test
    fun aUxG5eWithoutABluetoothDeviceShowsDisconnectedEthernetAndNoCellularViews() {
        // With no BluetoothDevice at all, the download text is empty rather than a state, and
        // ethernet still shows Disconnected. For a UX-G5E all four cellular views are GONE, unlike
        // the UX-C5C above.
        val activity = open("UX-G5E", null)
        assertEquals(EthernetState.Disconnected.ethernetStateDetailDescription, activity.text(R.id.ethernetStateDescription))
        assertEquals("", activity.text(R.id.downloadStateTextView))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE),
            listOf(R.id.mobileStateTitle, R.id.mobileStateImageView, R.id.mobileStateDescription, R.id.mobileStateRecommendation)
                .map { activity.findViewById<View>(it)!!.visibility })
    }
}
