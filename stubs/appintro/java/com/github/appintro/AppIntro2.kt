/*
 * Stand-in for the AppIntro library's AppIntro2 (the library is not served by the registry here).
 * Used by the app's OnboardingActivity; it is not part of the app. Only the members the app calls:
 * slides are shown in the order they are added, in a pager the user swipes through; this stand-in
 * draws no buttons, so with buttons disabled nothing more is needed.
 */
package com.github.appintro

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class AppIntro2 : AppCompatActivity() {
    private val slides = mutableListOf<Fragment>()
    var isWizardMode = false
        private set
    var isButtonsEnabled = true
        private set
    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager(this)
        pager.id = View.generateViewId()
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = slides.size
            override fun getItem(position: Int) = slides[position]
        }
        setContentView(pager)
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        pager.adapter!!.notifyDataSetChanged()
    }

    fun setWizardMode(wizardMode: Boolean) {
        isWizardMode = wizardMode
    }

    fun setButtonsEnabled(buttonsEnabled: Boolean) {
        isButtonsEnabled = buttonsEnabled
    }

    fun showStatusBar(show: Boolean) {
        if (show) window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun setNavBarColorRes(colorRes: Int) {
        window.navigationBarColor = ContextCompat.getColor(this, colorRes)
    }
}
