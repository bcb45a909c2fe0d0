/*
 * Shows one row per SensorListSection. Each row inflates a container layout, binds the section
 * label as its title and fills an inner vertical RecyclerView with a new SensorListAdapter for
 * that section. The one SensorListProtocol is shared across all sections. View lookups are checked
 * by hand when a holder is created, so a layout missing any of the three views fails at once with
 * that view's resource name.
 */
package app.sensors.list.animation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sensors.list.SensorListSection
import app.ui.binding.RecyclerBinding
import com.cyletra.uxi.onboarding.android.R

internal class SectionAdapter(
    private val context: Context,
    private var sections: List<SensorListSection>,
    private val sensorListProtocol: SensorListProtocol
) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        val section = sections[position]
        val sectionContext = context
        val sectionProtocol = sensorListProtocol

        holder.binding.apply {
            titleText.text = section.label
            recyclerView.apply {
                // Each bind sets a new layout manager and adapter, so a recycled holder drops the
                // previous section's rows. Nested scrolling is off, so the inner list takes no
                // part in the outer list's scrolling.
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(sectionContext, RecyclerView.VERTICAL, false)
                adapter = SensorListAdapter(section, sectionProtocol)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SectionViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sensor_list_item_content_container, parent, false)
        val recyclerView: RecyclerView? = view.findViewById(R.id.recyclerView)
        if (recyclerView != null) {
            val titleText: AppCompatTextView? = view.findViewById(R.id.sectionName)
            if (titleText != null) {
                val subTitleText: AppCompatTextView? = view.findViewById(R.id.separator)
                if (subTitleText != null) {
                    // The cast requires the layout's root to be a ConstraintLayout, and the
                    // separator view becomes the binding's subtitle.
                    val viewBinding = RecyclerBinding(view as ConstraintLayout, recyclerView, titleText, subTitleText)
                    return SectionViewHolder(viewBinding)
                }

                throw NullPointerException(
                    "Missing required view with ID: ${
                        view.resources.getResourceName(R.id.separator)}")
            }

            throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(R.id.sectionName)}")
        }

        // Checks run outermost first, so when several views are missing, recyclerView is reported
        // before sectionName and separator.
        throw NullPointerException(
            "Missing required view with ID: ${
                view.resources.getResourceName(R.id.recyclerView)}")
    }

    internal class SectionViewHolder(
        val binding: RecyclerBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
