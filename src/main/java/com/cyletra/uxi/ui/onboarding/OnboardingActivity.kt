/*
 * Runs a three-slide intro with the AppIntro2 library and records in the session store that
 * onboarding has been seen. onCreate checks the activity module and the application component,
 * then pulls the SessionStore from the component into dataManager. It then adds the slides and
 * styles the pager. getStarted, whose View parameter matches a layout onClick handler, sets the
 * flag and closes the screen.
 */
package com.cyletra.uxi.ui.onboarding

import android.os.Bundle
import android.view.View
import app.session2.SessionStore
import app.di.component.ActivityComponentImpl
import app.di.component.AppComponent
import app.di.module.ActivityContextFactory
import app.di.module.ActivityModule
import app.di.module.ActivityResourcesFactory
import app.di.module.MainPresenterFactory
import app.di.module.MorePresenterFactory
import app.di.module.SelectAccountPresenterFactory
import app.di.module.SensorsPresenterFactory
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.onboarding.android.R
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroCustomLayoutFragment
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import java.util.Objects

class OnboardingActivity : AppIntro2() {
    lateinit var dataManager: SessionStore

    /**
     * Needs onCreate to have assigned dataManager first, otherwise the lateinit read throws.
     */
    fun getStarted(view: View) {
        dataManager.setOnboardingShown()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityModule = ActivityModule(this)
        val appComponent = ArubaApp.applicationComponent
        // Both checks throw IllegalStateException if the value is null, which catches an
        // application component that was never created.
        Preconditions.checkBuilderRequirement(activityModule, ActivityModule::class.java)
        Preconditions.checkBuilderRequirement(appComponent, AppComponent::class.java)
        // Provider graph of the activity component
        val contextFactory = ActivityContextFactory(activityModule)
        DoubleCheck.provider(ActivityResourcesFactory(activityModule, contextFactory))
        val sessionStoreProvider = ActivityComponentImpl.SessionStoreProvider(appComponent)
        DoubleCheck.provider(MainPresenterFactory(activityModule, sessionStoreProvider))
        val apiServiceProvider = ActivityComponentImpl.ApiServiceProvider(appComponent)
        DoubleCheck.provider(SelectAccountPresenterFactory(activityModule, sessionStoreProvider, apiServiceProvider))
        val sensorServiceProvider = ActivityComponentImpl.SensorServiceProvider(appComponent)
        DoubleCheck.provider(SensorsPresenterFactory(activityModule, sessionStoreProvider, sensorServiceProvider))
        DoubleCheck.provider(MorePresenterFactory(activityModule, sessionStoreProvider, apiServiceProvider))
        // requireNonNull turns a null result into a NullPointerException with this message at this
        // point, rather than a failure later in getStarted.
        dataManager = Objects.requireNonNull(
            appComponent.dataManager(),
            "Cannot return null from a non-@Nullable component method"
        )
        // Slides appear in the order they are added, one per custom layout.
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_page_1))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_page_2))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.onboarding_page_3))
        setWizardMode(true)
        showStatusBar(true)
        setNavBarColorRes(R.color.baseGreen)
        setButtonsEnabled(false)
    }
}
