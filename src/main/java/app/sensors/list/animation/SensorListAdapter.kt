/*
 * Binds each device of one SensorListSection into a sensor row showing status text, a
 * config-transfer progress bar, the name and serial, ethernet and mobile icons, and a celebration
 * animation. onCreateViewHolder inflates the row and collects its views into a LoadingBinding, and
 * onBindViewHolder reads Device fields plus the AppState sets to choose the text, styling and
 * animations. Rows in section 0 can run a 0 to 95 progress animation, then a 95 to 100 one, and
 * then the celebration. Rows in section 1 only switch their text between online and software
 * status. The Device flags (progressBarInterval, progressBarTransferCompleted,
 * isCelebrationViewVisible) and the holder's isProgressAnimating and pendingRunnable carry state
 * between binds and the animation listeners.
 */
package app.sensors.list.animation

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.device.AppState
import app.sensors.list.SensorListSection
import app.ui.binding.LoadingBinding
import com.airbnb.lottie.LottieAnimationView
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.device_status.DeviceStatusDescription
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.part_number.PartNumber
import com.cyletra.uxi.onboarding.android.R

/**
 * Adapter whose row count and data come from section.devices; sensorListProtocol is used to show
 * loading and is handed to every bound holder.
 */
class SensorListAdapter(val section: SensorListSection, val sensorListProtocol: SensorListProtocol) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = section.devices.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates SensorViewHolder, so this cast holds for every
        // holder this adapter receives.
        holder as SensorViewHolder
        val device = section.devices[position]

        // Only section ids 0 and 1 select branches below; rows with any other id get only the
        // name, icons, celebration check and click listeners.
        val sectionId = section.sectionId

        // While the holder's progress animation is running, the whole status-text block is skipped
        // so a rebind does not overwrite the text or restart animators mid-run.
        if (!holder.isProgressAnimating) {
            with(holder.binding) {

                // Text becomes null when either the Bluetooth device or its download state is
                // absent.
                downloadStateTextView.text = device.bluetoothDevice?.downloadState?.rawValue

                // Once a device is online and its transfer bar has completed, the status text is
                // restyled to regular 14sp light gray.
                if (device.bluetoothDevice?.downloadState == DownloadState.SensorOnline && device.progressBarTransferCompleted) {
                    downloadStateTextView.text = device.bluetoothDevice?.downloadState?.rawValue
                    downloadStateTextView.textSize = 14F
                    downloadStateTextView.typeface = ResourcesCompat.getFont(root.context, R.font.sf_pro_display_regular)
                    downloadStateTextView.setTextColor(ContextCompat.getColor(root.context, R.color.light_gray))
                    if (device.progressBarTransferCompleted &&
                        device.bluetoothDevice?.ethernetState != EthernetState.Connected) {
                        downloadStateTextView.textSize = 14F
                        downloadStateTextView.typeface = ResourcesCompat.getFont(root.context, R.font.sf_pro_display_regular)
                    } else {
                        downloadStateTextView.text = device.bluetoothDevice?.downloadState?.rawValue
                    }
                }

                // The bound text is compared by equality with the raw value. The dots runnable
                // fires after 600 ms. It is kept in pendingRunnable so the DownloadingConfig
                // branch below, or the next bind of this holder, can remove it first.
                holder.pendingRunnable?.let { holder.handler.removeCallbacks(it) }
                if (downloadStateTextView.text == DownloadState.WaitingToDownloadConfig.rawValue) {
                    val runnable = LoadingDotsRunnable(holder)
                    holder.pendingRunnable = runnable
                    holder.handler.postDelayed(runnable, 600)
                }

                // Progress for section 0 starts only for devices whose download state is
                // ConfigTransferComplete or SensorOnline, whose bar has not yet completed, and
                // whose name is not already in AppState.selectedDevices.
                if (device.bluetoothDevice?.downloadState == DownloadState.ConfigTransferComplete ||
                    device.bluetoothDevice?.downloadState == DownloadState.SensorOnline) {
                    if (!device.progressBarTransferCompleted && sectionId == 0) {
                        // Check if the device name is not in the list of selected devices
                        if (!AppState.selectedDevices.contains(device.name)) {
                            sensorListProtocol.setLoadingVisible(true)

                            // Animates the bar's progress property from 0 to 95; with the default
                            // longAnimationDuration of 18000 ms, that is about 190 ms per percent.
                            val animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 95).apply {
                                duration = holder.longAnimationDuration.toLong() // Duration for 0 to 95%

                                // With auto-cancel, starting this animator cancels any running
                                // ObjectAnimator on the same progress bar and property, so two
                                // bars cannot fight over one view.
                                setAutoCancel(true)

                                addListener(ProgressStartListener(holder, device, this))
                            }

                            progressBar.visibility = View.VISIBLE

                            // The animator is built for every qualifying bind, but it is started
                            // only when progressBarInterval is exactly 30.
                            if (device.progressBarInterval ==  30){
                                // The text is about to become DownloadingConfig, so the dots
                                // runnable posted for WaitingToDownloadConfig is removed first.
                                holder.pendingRunnable?.let { holder.handler.removeCallbacks(it) }
                                downloadStateTextView.setTextColor(ContextCompat.getColor(root.context, R.color.light_gray))
                                downloadStateTextView.typeface = ResourcesCompat.getFont(root.context, R.font.sf_pro_text_semibold)
                                downloadStateTextView.textSize = 14F
                                ethernetStateTextView.setTextColor(ContextCompat.getColor(root.context, R.color.light_gray))
                                mobileStateTextView.setTextColor(ContextCompat.getColor(root.context, R.color.light_gray))
                                downloadStateTextView.text = DownloadState.DownloadingConfig.rawValue
                                if (!animator.isRunning) animator.start() else "Animation already in progress for " + device.name
                            }

                            // The update listener is attached whether or not the animator was
                            // started above.
                            animator.addUpdateListener(DeviceProgressListener(this, device))
                        }

                    }

                }

                // Second stage of the progress: an online device in section 0 whose interval
                // stands at 95 is finished from 95 to 100.
                if (!device.isCelebrationViewVisible && !device.progressBarTransferCompleted) {
                    if (device.bluetoothDevice?.downloadState == DownloadState.SensorOnline && sectionId == 0 &&
                        device.progressBarInterval == 95) {
                        "!device.isCelebrationViewVisible for " + device.name
                        if (device.progressBarInterval == 95) {
                            if (!AppState.verbose) {
                                with(holder.binding) {
                                    downloadStateTextView.text = DownloadState.ConfigTransferComplete.rawValue
                                    // Raising the interval to 100 means this branch no longer
                                    // matches on later binds, since it requires exactly 95.
                                    device.progressBarInterval = 100

                                    if (sectionId == 0) {
                                        if (progressBar.visibility != View.VISIBLE) {
                                            progressBar.visibility = View.VISIBLE
                                        }

                                        //render remaining progress up to 100%
                                        val animator = ObjectAnimator.ofInt(holder.binding.progressBar, "progress", 95, 100).apply {
                                            // With the default shortAnimationDuration of 6000 ms,
                                            // the last five percent takes six seconds.
                                            duration = holder.shortAnimationDuration.toLong() // Duration for 95 to 100%
                                            setAutoCancel(true)

                                            // ProgressCompleteListener receives the row position
                                            // and section id along with the holder and device.
                                            addListener(ProgressCompleteListener(holder, device, position, sectionId))
                                        }
                                        if (!animator.isRunning) animator.start()
                                    }

                                }
                            }
                        }
                    }
                }

                if(device.isTransferringConfig && !device.isCelebrationViewVisible && !device.progressBarTransferCompleted) {
                    if (device.bluetoothDevice?.downloadState == DownloadState.ConfigTransferComplete && sectionId == 0) {
                        if (device.status?.statusCode == DeviceStatusDescription.SoftwareDownloading.field ||
                            device.status?.statusCode == DeviceStatusDescription.SoftwareInstalling.field ||
                            device.status?.statusCode == DeviceStatusDescription.Offline.field) {
                            "checkSensorState for " + device.name
                        }

                    }
                }

                // For section 1 this runs after the branches above, so it sets the final text:
                // SensorOnline unless the status is SoftwareDownloading or SoftwareInstalling, in
                // which case the status description is shown.
                if (sectionId == 1) {
                    if (device.status?.statusCode != DeviceStatusDescription.SoftwareDownloading.field &&
                        device.status?.statusCode != DeviceStatusDescription.SoftwareInstalling.field) {
                            "Online Sensor state called for " + device.name
                            downloadStateTextView.text = DownloadState.SensorOnline.rawValue
                    } else {
                        downloadStateTextView.text = device.status?.statusCodeDescription?.value
                        device.name
                        device.status?.statusCodeDescription?.value
                    }

                }

            }

        }

        // Set the sensor name text
        holder.binding.sensorNameTextView.text = device.serial

        val deviceSerial = device.serial
        val deviceName = device.name
        // The header falls back from name to serial to an empty string; when the name is null, the
        // header equals the serial and the plain branch below is taken.
        val headerText = deviceName ?: deviceSerial ?: String()

        // Name text is black, or white while the celebration view is visible.
        var buttonTextColor = ContextCompat.getColor(holder.binding.root.context, android.R.color.black)
        if (device.isCelebrationViewVisible) {
            buttonTextColor = ContextCompat.getColor(holder.binding.root.context, android.R.color.white)
        }

        if (headerText != deviceSerial) {
            // Example: header "Lobby" (5 chars) and serial "AB12" give "Lobby | AB12"; the bold
            // span starts at 5 + 3 = 8, the length of " | " added to the header, so only "AB12" is
            // bold.
            val combinedText = "$headerText | $deviceSerial"

            val spannableString = SpannableString(combinedText).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    headerText.length + 3,
                    combinedText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            holder.binding.sensorNameTextView.text = spannableString
            holder.binding.sensorNameTextView.setTextColor(buttonTextColor)
        } else {
            holder.binding.sensorNameTextView.text = headerText
            holder.binding.sensorNameTextView.setTextColor(buttonTextColor)
        }

        val ethernetStateImageView = holder.binding.ethernetStateImageView

        // Icon precedence, first match wins: connected is green; completed transfer without mobile
        // while SoftwareDownloading is grey; SoftwareInstalling is grey; any status other than
        // Offline is red; Offline is grey.
        if (device.bluetoothDevice?.ethernetState == EthernetState.Connected) {
            ethernetStateImageView.setImageResource(R.drawable.ic_ethernet_state_green)
        } else if (
            device.progressBarTransferCompleted &&
            device.bluetoothDevice?.mobileState != MobileState.Connected &&
            device.status?.statusCode == DeviceStatusDescription.SoftwareDownloading.field
        ) {
            ethernetStateImageView.setImageResource(R.drawable.ethernet_state_grey)
        } else if (device.status?.statusCode == DeviceStatusDescription.SoftwareInstalling.field) {
            ethernetStateImageView.setImageResource(R.drawable.ethernet_state_grey)
        } else if (device.status?.statusCode != DeviceStatusDescription.Offline.field) {
            ethernetStateImageView.setImageResource(R.drawable.ic_ethernet_state_red)
        }
        else {
            ethernetStateImageView.setImageResource(R.drawable.ethernet_state_grey)
        }

        // Update the ethernet state text
        holder.binding.ethernetStateTextView.text = device.bluetoothDevice?.ethernetState?.ethernetState

        // The mobile state icon and text are hidden for UXG5E and UXG6
        if (device.model == PartNumber.UXG5E.partNumber || device.model == PartNumber.UXG6.partNumber)  {
            with(holder.binding) {
                mobileStateImageView.visibility = View.GONE
                mobileStateTextView.visibility = View.GONE
            }
        } else {
            with(holder.binding) {
                // Same precedence as the ethernet icon, keyed on mobile state for the first check.
                if (device.bluetoothDevice?.mobileState == MobileState.Connected) {
                    mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_green)
                } else if (
                    device.progressBarTransferCompleted &&
                    device.bluetoothDevice?.mobileState != MobileState.Connected &&
                    device.status?.statusCode == DeviceStatusDescription.SoftwareDownloading.field
                ) {
                    mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_grey)
                } else if (device.status?.statusCode == DeviceStatusDescription.SoftwareInstalling.field) {
                    mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_grey)
                } else if (device.status?.statusCode != DeviceStatusDescription.Offline.field) {
                    mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_red)
                } else {
                    mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_grey)
                }
                // Text is null when the Bluetooth device or its mobile state is absent.
                mobileStateTextView.text = device.bluetoothDevice?.mobileState?.mobileState
            }
        }

        // Play celebration if applicable
        if (device.isCelebrationViewVisible) {
            // discoveredDevices is filled in SlideInAnimationListener.onAnimationStart. A
            // named device therefore plays the celebration on bind only until its slide-in
            // animation has started once.
            if (!AppState.discoveredDevices.contains(device.name)) {
                // Only section 0 actually plays; playCelebration does nothing for other section
                // ids.
                holder.playCelebration(device, position, sectionId)
                "celebration onBind for " + device.name
            }
        }

        // The protocol is assigned at the end of binding, for the holder's listeners.
        holder.protocol = sensorListProtocol

        // Click and long click each get their own ItemClickListener, capturing the device and the
        // position as of this bind.
        holder.itemView.setOnClickListener(ItemClickListener(this, device, position))
        holder.itemView.setOnLongClickListener(ItemClickListener(this, device, position))
    }

    /**
     * Inflates sensor_list_item_content without attaching it to the parent, looks up each required
     * child view, fails with a NullPointerException naming the resource when one is absent, and
     * wraps all of them in a LoadingBinding for a new SensorViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rootShape = inflater.inflate(R.layout.sensor_list_item_content, parent, false)

        // Fails when the inflated layout lacks one of the bound views
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootShape.resources.getResourceName(id))

        // findViewById returns null for an absent id; missingView returns Nothing, so the elvis
        // makes each value non-null, and the message uses the resource's full "package:type/entry"
        // name.
        val celebrationView = rootShape.findViewById<FrameLayout>(R.id.celebrationView) ?: missingView(R.id.celebrationView)
        val confettiAnimation = rootShape.findViewById<LottieAnimationView>(R.id.confettiAnimation) ?: missingView(R.id.confettiAnimation)
        val confettiCone = rootShape.findViewById<AppCompatImageView>(R.id.confettiCone) ?: missingView(R.id.confettiCone)
        val configTransferProgressBar = rootShape.findViewById<ProgressBar>(R.id.configTransferProgressBar) ?: missingView(R.id.configTransferProgressBar)
        val configUpdateTextView = rootShape.findViewById<AppCompatTextView>(R.id.configUpdateTextView) ?: missingView(R.id.configUpdateTextView)
        val downloadStateTextView = rootShape.findViewById<AppCompatTextView>(R.id.downloadStateTextView) ?: missingView(R.id.downloadStateTextView)
        val ethernetStateImageView = rootShape.findViewById<AppCompatImageView>(R.id.ethernetStateImageView) ?: missingView(R.id.ethernetStateImageView)
        val ethernetStateTextView = rootShape.findViewById<AppCompatTextView>(R.id.ethernetStateTextView) ?: missingView(R.id.ethernetStateTextView)
        val mobileStateImageView = rootShape.findViewById<AppCompatImageView>(R.id.mobileStateImageView) ?: missingView(R.id.mobileStateImageView)
        val mobileStateTextView = rootShape.findViewById<AppCompatTextView>(R.id.mobileStateTextView) ?: missingView(R.id.mobileStateTextView)
        val nextArrow = rootShape.findViewById<AppCompatButton>(R.id.nextArrow) ?: missingView(R.id.nextArrow)
        val sensorListDividerView = rootShape.findViewById<View>(R.id.sensorListDividerView) ?: missingView(R.id.sensorListDividerView)
        val sensorNameTextView = rootShape.findViewById<AppCompatTextView>(R.id.sensorNameTextView) ?: missingView(R.id.sensorNameTextView)

        // The root cast throws ClassCastException if the layout root is not a ConstraintLayout;
        // the arguments are positional and must follow LoadingBinding's constructor order.
        val sensorListItemContentView = LoadingBinding(
            rootShape as ConstraintLayout,
            celebrationView,
            confettiAnimation,
            confettiCone,
            configTransferProgressBar,
            configUpdateTextView,
            downloadStateTextView,
            ethernetStateImageView,
            ethernetStateTextView,
            mobileStateImageView,
            mobileStateTextView,
            nextArrow,
            sensorListDividerView,
            sensorNameTextView
        )
        return SensorViewHolder(sensorListItemContentView)
    }

    /**
     * Row holder that keeps per-row animation state across binds: the main-thread handler and
     * pending dots runnable, the progress-animation flag, the durations and the adapter's
     * protocol.
     */
    class SensorViewHolder(val binding: LoadingBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Main-looper handler, so runnables posted through it touch views on the UI thread.
         */
        val handler = Handler(Looper.getMainLooper())
        /**
         * Null until the first onBindViewHolder assigns the adapter's protocol.
         */
        var protocol: SensorListProtocol? = null

        // Define animation durations
        var shortAnimationDuration: Int = 6000 // in milliseconds
        /**
         * Durations feed the two progress stages: longAnimationDuration drives 0 to 95 and
         * shortAnimationDuration drives 95 to 100.
         */
        var longAnimationDuration: Int = 18000 // in milliseconds

        // Set while the progress bar animates
        var isProgressAnimating = false
        val animationViewName = "AnimationView"

        /**
         * Holds the one loading-dots runnable posted through handler so it can be removed before a
         * new one is posted or the text changes.
         */
        var pendingRunnable: Runnable? = null

        /**
         * Starts the celebration for section 0 rows only: hides the progress bar, shows the
         * celebration frame, marks the device, posts the start runnable after 200 ms and slides
         * the frame in; SlideInAnimationListener then chains the bounce stage.
         */
        fun playCelebration(device: Device, position: Int, sectionId: Int) {
            if (sectionId == 0) {
                with(binding){
                    progressBar.visibility = View.GONE
                    frame.visibility = View.VISIBLE
                }

                // Setting this flag turns the name text white on later binds and excludes the row
                // from the progress branches that require no celebration.
                device.isCelebrationViewVisible = true


                // Posted on a new main-looper Handler rather than the holder's, so removing
                // pendingRunnable during a rebind does not cancel it.
                Handler(Looper.getMainLooper()).postDelayed(CelebrationStartRunnable(this), 200) // 200 ms delay

                // Load and start the first animation
                val mySlidingAnimation = AnimationUtils.loadAnimation(binding.root.context, R.anim.celebration_slide_in_animation)

                // The listener is set before startAnimation so onAnimationStart is delivered and
                // the device name gets recorded.
                mySlidingAnimation.setAnimationListener(SlideInAnimationListener(device, this, position, sectionId))

                binding.frame.startAnimation(mySlidingAnimation)
            }
        }

        /**
         * Chains the celebration: recording the device when the slide-in starts, then bouncing the
         * cone and the config-update text when it ends.
         */
        class SlideInAnimationListener(private val device: Device, private val holder: SensorViewHolder, private val position: Int, private val sectionId: Int): Animation.AnimationListener {

            /**
             * Adding the name to discoveredDevices is what stops onBindViewHolder from replaying
             * the celebration; devices with a null name are never added.
             */
            override fun onAnimationStart(animation: Animation) {
                // optional - invoked when the animation starts
                device.name?.let { AppState.discoveredDevices.add(it) }

            }

            override fun onAnimationRepeat(animation: Animation) {
                // optional - invoked when the animation is repeated
            }

            /**
             * The first block shows and bounces the cone, schedules the hide runnable 500 ms later
             * and attaches the bounce listener; the second block shows and bounces the
             * config-update text.
             */
            override fun onAnimationEnd(animation: Animation) {

                if (sectionId == 0) {
                    with(holder.binding) {
                        confettiCone.visibility = View.VISIBLE
                    }

                    // The animation is started inside apply, and its listener is set only after
                    // the hide runnable is posted.
                    val mySlidingAnimation = AnimationUtils.loadAnimation(holder.binding.root.context, R.anim.hat_bounce_animation).apply {
                        interpolator = DampedCosineInterpolator(0.2, 20.0)
                        holder.binding.confettiCone.startAnimation(this)
                    }

                    Handler(Looper.getMainLooper()).postDelayed(CelebrationHideRunnable(holder), 500)

                    mySlidingAnimation.setAnimationListener(BounceAnimationListener(holder, device, sectionId, position))

                }

                if (sectionId == 0) {
                    holder.binding.configUpdateTextView.visibility = View.VISIBLE

                    // A separate Animation instance is loaded for the text view, so it runs
                    // independently of the cone's instance that carries BounceAnimationListener.
                    val mySlidingAnimation = AnimationUtils.loadAnimation(holder.binding.root.context, R.anim.hat_bounce_animation)
                    mySlidingAnimation.interpolator = DampedCosineInterpolator(0.2, 20.0)
                    holder.binding.configUpdateTextView.startAnimation(mySlidingAnimation)

                }
            }
        }

    }

}
