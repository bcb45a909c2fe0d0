/*
 * Cycles the row's download state text through a waiting label followed by zero to three dots,
 * reposting itself every 600 ms on the holder's handler.
 */
package app.sensors.list.animation

import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.onboarding.android.R

internal class LoadingDotsRunnable(
    private val holder: SensorViewHolder,
) : Runnable {
    private var dotCount = 0

    override fun run() {
        dotCount++

        val viewBinding = holder.binding

        viewBinding.downloadStateTextView.text = viewBinding.root.context.getString(
            R.string.joiner,
            DownloadState.WaitingToDownloadConfig.rawValue,
            ".".repeat(dotCount - 1)
        )

        // After the run that shows three dots, the count restarts, so the next run makes it 1 and
        // shows no dots.
        if (dotCount == 4) {
            dotCount = 0
        }

        holder.handler.postDelayed(this, 600)
    }
}
