/*
 * Shows the how-it-works screen by inflating its layout and then replacing the window background
 * with a gradient drawable, so the gradient fills the entire window behind the content.
 */
package com.cyletra.uxi.ui.how_it_works

import android.os.Bundle
import com.cyletra.uxi.onboarding.android.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class HowItWorksActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_how_it_works)
        val window = window
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.how_it_works_gradient))
    }
}
