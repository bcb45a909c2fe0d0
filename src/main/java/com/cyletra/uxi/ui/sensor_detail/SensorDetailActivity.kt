/*
 * Shows the details of one sensor device handed over by the launching intent, and offers a menu
 * route onward. onCreate inflates the layout, gathers its child views into a DetailScreenBinding,
 * reads the user and device extras, then fills the action bar title, identity fields and
 * connection-state texts from the device. Missing connection states fall back to the Disconnected
 * texts, and the mobile section is hidden for two part numbers. The stored user is later forwarded
 * to MoreActivity from the options menu, so onCreate must have run before any menu selection.
 */
package com.cyletra.uxi.ui.sensor_detail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.ActivityNavigator
import app.sensor.identify.IdentifyClickListener
import app.ui.binding.DetailScreenBinding
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.part_number.PartNumber
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.more.MoreActivity

class SensorDetailActivity : AppCompatActivity() {

  /**
   * Set once in onCreate; reading any of these before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: DetailScreenBinding
  lateinit var user: User
  lateinit var device: Device

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Inflated without a parent, so the root is attached only by setContentView below.
    val view = layoutInflater.inflate(R.layout.activity_sensor_detail, null, false)

    // Looks up a required child view, failing with the resource name of the first one missing
    fun <T : View> requireView(id: Int): T = view.findViewById<T>(id)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    val cogImage = requireView<AppCompatImageView>(R.id.cogImage)
    val downloadStateTextView = requireView<AppCompatTextView>(R.id.downloadStateTextView)
    val ethernetMacAddress = requireView<AppCompatTextView>(R.id.ethernetMacAddress)
    val ethernetMacAddressTitle = requireView<AppCompatTextView>(R.id.ethernetMacAddressTitle)
    val ethernetStateDescription = requireView<AppCompatTextView>(R.id.ethernetStateDescription)
    val ethernetStateImageView = requireView<AppCompatImageView>(R.id.ethernetStateImageView)
    val ethernetStateRecommendation = requireView<AppCompatTextView>(R.id.ethernetStateRecommendation)
    val ethernetStateTitle = requireView<AppCompatTextView>(R.id.ethernetStateTitle)
    val identifyMeButton = requireView<AppCompatButton>(R.id.identifyMeButton)
    val mobileStateDescription = requireView<AppCompatTextView>(R.id.mobileStateDescription)
    val mobileStateImageView = requireView<AppCompatImageView>(R.id.mobileStateImageView)
    val mobileStateRecommendation = requireView<AppCompatTextView>(R.id.mobileStateRecommendation)
    val mobileStateTitle = requireView<AppCompatTextView>(R.id.mobileStateTitle)
    val modelNumber = requireView<AppCompatTextView>(R.id.modelNumber)
    val modelNumberTitle = requireView<AppCompatTextView>(R.id.modelNumberTitle)
    val scrollView = requireView<ScrollView>(com.github.appintro.R.id.scrollView)
    val sensorImage = requireView<AppCompatImageView>(R.id.sensorImage)
    val serialNumber = requireView<AppCompatTextView>(R.id.serialNumber)
    val serialNumberTitle = requireView<AppCompatTextView>(R.id.serialNumberTitle)
    val wifiMacAddress = requireView<AppCompatTextView>(R.id.wifiMacAddress)
    val wifiMacAddressTitle = requireView<AppCompatTextView>(R.id.wifiMacAddressTitle)

    // The layout root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    val layout = view as ConstraintLayout
    binding = DetailScreenBinding(
      layout, cogImage,
      downloadStateTextView, ethernetMacAddress, ethernetMacAddressTitle, ethernetStateDescription, ethernetStateImageView,
      ethernetStateRecommendation, ethernetStateTitle, identifyMeButton, mobileStateDescription, mobileStateImageView,
      mobileStateRecommendation, mobileStateTitle, modelNumber, modelNumberTitle, scrollView,
      sensorImage, serialNumber, serialNumberTitle, wifiMacAddress, wifiMacAddressTitle
    )
    // Content is set only after every view lookup has passed, so a missing view aborts onCreate
    // before anything is shown.
    setContentView(layout)

    //  Getting the object extras passed from the parent activity
    user = intent.extras?.get("user") as User
    // Both extras are required: if the intent has no extras or either key is absent, casting null
    // to a non-null type throws and the activity fails to start.
    device = intent.extras?.get("device") as Device

    // With no action bar, the safe calls skip both settings; zero elevation removes the bar's
    // shadow.
    with(supportActionBar) {
      this?.elevation = 0f
      this?.title = device.name
    }

    with(binding) {
      modelNumber.text = device.model
      serialNumber.text = device.serial
      wifiMacAddress.text = device.wifiMacAddress
      ethernetMacAddress.text = device.ethernetMacAddress

      // With no bluetoothDevice or no download state, the text is set to null, which leaves the
      // view empty.
      downloadStateTextView.text = device.bluetoothDevice?.downloadState?.rawValue
      // Each of the three ethernet texts falls back separately to the Disconnected text when the
      // device has no bluetoothDevice, has no ethernet state, or the state's text is null.
      ethernetStateTitle.text = device.bluetoothDevice?.ethernetState?.ethernetStateDetailHeader
        ?: EthernetState.Disconnected.ethernetStateDetailHeader
      ethernetStateDescription.text = device.bluetoothDevice?.ethernetState?.ethernetStateDetailDescription
        ?: EthernetState.Disconnected.ethernetStateDetailDescription
      ethernetStateRecommendation.text = device.bluetoothDevice?.ethernetState?.ethernetStateDetailRecommendation
        ?: EthernetState.Disconnected.ethernetStateDetailRecommendation

      /* partNumber to know weather that sensor supports cellular or not */
      val partNumber = device.model
      // Example: a model string equal to the UXG5E or UXG6 part number hides all four mobile views
      // with GONE, so they take no space. Any other model, including an empty one, gets mobile
      // texts with the Disconnected fallback.
      if (partNumber == PartNumber.UXG5E.partNumber || partNumber == PartNumber.UXG6.partNumber) {
        mobileStateTitle.visibility = View.GONE
        mobileStateImageView.visibility = View.GONE
        mobileStateDescription.visibility = View.GONE
        mobileStateRecommendation.visibility = View.GONE
      } else {
        mobileStateTitle.text = device.bluetoothDevice?.mobileState?.mobileStateDetailHeader
          ?: MobileState.Disconnected.mobileStateDetailHeader
        mobileStateDescription.text = device.bluetoothDevice?.mobileState?.mobileStateDetailDescription
          ?: MobileState.Disconnected.mobileStateDetailDescription
        mobileStateRecommendation.text = device.bluetoothDevice?.mobileState?.mobileStateDetailRecommendation
          ?: MobileState.Disconnected.mobileStateDetailRecommendation
      }

      /* identifyMeButton Click Action */
      identifyMeButton.setOnClickListener(IdentifyClickListener(binding, this@SensorDetailActivity))
    }
  }

  /* Creating options menu */
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.more_menu, menu)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only action_more is handled here, and returning true consumes the event; all other items go
    // to the base class.
    if (item.itemId == R.id.action_more) {
      val intent = Intent(this, MoreActivity::class.java)
      // Only the user is passed on; the device is not forwarded to MoreActivity.
      intent.putExtra("user", user)
      // The destination is built around this navigator and given the explicit intent, then
      // navigated with no arguments, options or navigator extras.
      val starter = ActivityNavigator(this)
      val request = ActivityNavigator.Destination(starter)
      request.setIntent(intent)
      starter.navigate(request, null, null, null)
      return true
    }
    return super.onOptionsItemSelected(item)
  }


}
