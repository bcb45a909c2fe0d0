/*
 * Shows a menu of MoreItem entries for the User passed in the launching intent's "user" extra.
 * onCreate binds the views and reads that user. refreshContent then gets a MorePresenter, hands it
 * the user, attaches this view and asks for the items, which come back through showMoreItems as a
 * new list adapter. returnToLogin restarts MainActivity as the only activity in a fresh task.
 */
package com.cyletra.uxi.ui.more

import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ListLayoutBinding
import app.di.component.ActivityComponentImpl
import app.ui.base.activity.BaseActivity
import app.more.MoreItemAdapter
import app.more.MoreMenuState
import app.more.MorePresenter
import app.more.MoreView
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.main.MainActivity

class MoreActivity : BaseActivity(), MoreView {

    lateinit var presenter: MorePresenter
    private lateinit var binding: ListLayoutBinding

    lateinit var moreUser: User

    override fun showMoreItems(moreItems: List<MoreItem>) {
        // Each call builds a fresh adapter, so the whole list is replaced rather than updated.
        val adapter = MoreItemAdapter(this, moreItems, MoreMenuState(moreItems, this))
        binding.listView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_more, null, false)
        // missingId always holds the ID about to be looked up, so the exception below names the
        // first view that was absent.
        var missingId = R.id.arubaMoreLogoImageView
        val logoImageView = view.findViewById<AppCompatImageView>(R.id.arubaMoreLogoImageView)
        if (logoImageView != null) {
            missingId = R.id.listView
            val listView = view.findViewById<ListView>(R.id.listView)
            if (listView != null) {
                missingId = R.id.version
                val versionView = view.findViewById<AppCompatTextView>(R.id.version)
                if (versionView != null) {
                    val root = view as ConstraintLayout
                    binding = ListLayoutBinding(root, logoImageView, listView, versionView)
                    setContentView(root)
                    // A missing or non-User extra makes this cast throw, and refreshContent relies
                    // on moreUser being set here.
                    moreUser = intent.extras?.get("user") as User

                    binding.versionView.text =
                        getString(R.string.version, "1.0", "4")
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun refreshContent() {
        component?.let {
            presenter = (it as ActivityComponentImpl).morePresenterProvider.get()
        }
        // The user is set before attachView and loadMenuItems, so the presenter already holds it
        // when the items are loaded.
        presenter.setUser(moreUser)
        presenter.attachView(this)
        presenter.loadMenuItems()
    }

    fun returnToLogin() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("screen_destination", "LOGIN")
        intent.putExtra("finish", true)
        // CLEAR_TASK together with NEW_TASK empties the current task before MainActivity starts,
        // so no earlier screen stays beneath it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)

        finish()

    }

    companion object {
        const val defaultFlags = 0
        private val TAG = MoreActivity::class.simpleName
    }
}
