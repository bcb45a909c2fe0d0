/*
 * Shows the main layout and gets a presenter from the activity component in BaseActivity's
 * refreshContent hook, then attaches this view to it. onDestroy detaches the presenter again.
 */
package com.cyletra.uxi.ui.main

import android.os.Bundle
import app.di.component.ActivityComponentImpl
import app.ui.base.activity.BaseActivity
import app.mvp.base.Presenter
import app.mvp.base.BaseView
import com.cyletra.uxi.onboarding.android.R

class MainActivity : BaseActivity(), BaseView {
    lateinit var presenter: Presenter
    /**
     * When component is null the earlier presenter is kept. If none was ever set, the lateinit
     * read below throws.
     */
    override fun refreshContent() {
        component?.let {
            presenter = (it as ActivityComponentImpl).mainPresenterProvider.get()
        }
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

    }

    companion object {
        private val TAG = MainActivity::class.simpleName
    }
}
