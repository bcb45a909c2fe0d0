/*
 * Application subclass that, on startup, builds the Dagger component from an application module
 * and publishes it through a static property.
 */
package com.cyletra.uxi

import android.app.Application
import app.di.component.AppComponent
import app.di.component.DaggerAppComponent
import app.di.module.ApplicationModule

class ArubaApp : Application() {
    /**
     * Reading this before onCreate has run throws, since the lateinit property has no value yet.
     */
    companion object { lateinit var applicationComponent:AppComponent }
    override fun onCreate() {
        super.onCreate()
        val applicationModule = ApplicationModule(this)
        applicationComponent = DaggerAppComponent
            .builder()
            .applicationModule(applicationModule)
            .build()
    }
}
