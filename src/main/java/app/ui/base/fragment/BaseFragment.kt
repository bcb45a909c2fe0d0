/*
 * Builds a fragment dependency component from the app component and the hosting activity each time
 * the view is created, then hands the view to setupViews.
 */
package app.ui.base.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.di.component.DaggerFragmentComponent
import app.di.component.FragmentComponent
import app.di.module.ContextModule
import com.cyletra.uxi.ArubaApp

abstract class BaseFragment : Fragment() {
    //  created in onViewCreated and cleared in onDestroyView
    var component: FragmentComponent? = null

    override fun onDestroyView() {
        super.onDestroyView()
        component = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component = DaggerFragmentComponent.builder()
            .appComponent(ArubaApp.applicationComponent)
            .contextModule(ContextModule(requireActivity()))
            .build()
        // Runs after the component is built, so subclasses can use it while they set up their
        // views.
        setupViews(view)
    }

    abstract fun setupViews(view: View)
}
