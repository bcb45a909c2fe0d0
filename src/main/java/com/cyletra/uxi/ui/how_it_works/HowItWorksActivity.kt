package com.cyletra.uxi.ui.how_it_works

import android.os.Bundle
import com.cyletra.uxi.onboarding.android.R
import i.b.c.f
import i.i.c.a

class HowItWorksActivity : f() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_how_it_works)
        val window = window
        // Backs the whole window with the how_it_works_gradient drawable, not only the inflated
        // layout.
        window.setBackgroundDrawable(a.b_2.b(this, R.drawable.how_it_works_gradient))
    }
}
