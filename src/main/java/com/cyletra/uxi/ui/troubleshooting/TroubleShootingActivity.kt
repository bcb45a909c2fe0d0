package com.cyletra.uxi.ui.troubleshooting

import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.terms.TermsActivity

/**
 * Shows the troubleshooting page shipped with the app, as the terms screen shows its page.
 */
class TroubleShootingActivity : TermsActivity() {
    override val page = "troubleshooting.html"
    override val pageTitle = R.string.troubleshooting
}
