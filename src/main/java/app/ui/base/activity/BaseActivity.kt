/*
 * Gives each activity a dependency component built from the app component in onCreate and dropped
 * in onDestroy, so the component is null before creation and after destruction. Subclasses
 * implement refreshContent, which runs on every resume, and can open another activity from an
 * intent through startNavigation.
 */
package app.ui.base.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ActivityNavigator
import app.di.component.ActivityComponent
import app.di.component.DaggerActivityComponent
import app.di.module.ActivityModule
import com.cyletra.uxi.ArubaApp

abstract class BaseActivity : AppCompatActivity() {

    open var component: ActivityComponent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val module = ActivityModule(this)
        component = DaggerActivityComponent.builder()
            .activityModule(module)
            .appComponent(ArubaApp.applicationComponent)
            .build()
    }

    override fun onDestroy() {
        component = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    open fun startNavigation(intent: Intent) {
        val navigator = ActivityNavigator(this)
        val destination = ActivityNavigator.Destination(navigator)
        destination.setIntent(intent)
        // Navigates with no arguments, options or extras, so only the intent's own contents reach
        // the target.
        navigator.navigate(destination, null, null, null)
    }

    abstract fun refreshContent()
}
