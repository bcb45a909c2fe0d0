/*
 * Lets a user pick a customer account from a searchable pull-to-refresh list, and can open the
 * sensors screen for the User passed in the "user" extra. onCreate binds the views, reads the
 * "fromMoreScreen" and "user" extras, and wires up the search watcher and the refresh listener.
 * refreshContent puts the screen in a loading state, fetches and attaches a SelectAccountContract
 * presenter, and requests the account name and the customers. showCustomers ends that loading
 * state and fills the list, while the fromMoreScreen flag switches the titles and hides the
 * sensors menu action.
 */
package com.cyletra.uxi.ui.select_account

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.ListScreenBinding
import app.di.component.ActivityComponentImpl
import app.ui.base.activity.BaseActivity
import app.account.selection.AccountAdapter
import app.account.selection.AccountRefreshListener
import app.account.selection.AccountSearchWatcher
import app.account.selection.SelectAccountContract
import app.account.selection.SelectAccountHolder
import app.account.selection.SelectAccountView
import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity

class SelectAccountActivity : BaseActivity(), SelectAccountView {

    lateinit var presenter: SelectAccountContract
    private lateinit var binding: ListScreenBinding
    lateinit var accountAdapter: AccountAdapter

    private lateinit var user: User
    /**
     * False by default. onCreate sets it from the intent, and onCreateOptionsMenu reads it later
     * to decide whether the menu is inflated.
     */
    private var fromMoreScreen: Boolean = false

    override fun showAccountName(name: String) {
        binding.titleView.text = name
    }

    override fun showCustomers(customers: List<Customer>) {
        // Undoes what refreshContent set: the spinner stops and searching is allowed again.
        binding.refreshLayout.isRefreshing = false
        binding.searchField.isEnabled = true

        // Declares that adapter changes cannot change the RecyclerView's own size, letting it skip
        // a full layout pass when items change.
        binding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        // A new layout manager and adapter are created on every call, so a refresh replaces the
        // list completely and accountAdapter always points to the latest one.
        accountAdapter = AccountAdapter(customers, SelectAccountHolder(this))
        binding.recyclerView.adapter = accountAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout views, failing on the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_select_account, null, false)
        // missingId is advanced before each lookup, so the exception at the end names the first of
        // the eight views that was absent. For example, it names R.id.search if the search field
        // is missing.
        var missingId = R.id.accountsRecyclerView
        val accountsRecyclerView = view.findViewById<RecyclerView>(R.id.accountsRecyclerView)
        if (accountsRecyclerView != null) {
            missingId = R.id.recentAccountTextView
            val recentAccountTextView = view.findViewById<AppCompatTextView>(R.id.recentAccountTextView)
            if (recentAccountTextView != null) {
                missingId = R.id.recentAccountTitleTextView
                val recentAccountTitleTextView = view.findViewById<AppCompatTextView>(R.id.recentAccountTitleTextView)
                if (recentAccountTitleTextView != null) {
                    missingId = R.id.search
                    val search = view.findViewById<EditText>(R.id.search)
                    if (search != null) {
                        missingId = R.id.searchHeaderSeparator
                        val searchHeaderSeparator = view.findViewById<View>(R.id.searchHeaderSeparator)
                        if (searchHeaderSeparator != null) {
                            missingId = R.id.selectAccountHeaderSeparator
                            val selectAccountHeaderSeparator = view.findViewById<View>(R.id.selectAccountHeaderSeparator)
                            if (selectAccountHeaderSeparator != null) {
                                missingId = R.id.swipeToRefresh
                                val swipeToRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
                                if (swipeToRefresh != null) {
                                    missingId = R.id.switchAccountBuilding
                                    val switchAccountBuilding = view.findViewById<AppCompatImageView>(R.id.switchAccountBuilding)
                                    if (switchAccountBuilding != null) {
                                        // Reached only when all eight views exist. The inflated
                                        // root must be a ConstraintLayout, or this cast throws.
                                        val root = view as ConstraintLayout
                                        binding = ListScreenBinding(
                                            root, accountsRecyclerView, recentAccountTextView,
                                            recentAccountTitleTextView, search, searchHeaderSeparator,
                                            selectAccountHeaderSeparator, swipeToRefresh, switchAccountBuilding
                                        )
                                        setContentView(root)

                                        fromMoreScreen = intent.getBooleanExtra("fromMoreScreen", false)
                                        // A missing or non-User extra makes this cast throw.
                                        // openSensorsScreen later forwards this user.
                                        user = intent.extras?.get("user") as User

                                        // When opened from the More screen, the wording refers to
                                        // the current account and the bar shows the switch-account
                                        // title. Otherwise the select-account texts are used.
                                        if(fromMoreScreen){
                                            binding.subtitleView.text = getString(R.string.please_select_your_current_account_below)
                                            supportActionBar?.title = getString(R.string.switch_account_title)
                                        } else{
                                            binding.subtitleView.text = getString(R.string.please_select_your_account_below)
                                            supportActionBar?.title = getString(R.string.select_account_title)
                                        }

                                        // Zero elevation removes the action bar shadow above the
                                        // header.
                                        supportActionBar?.elevation = 0f

                                        binding.searchField.addTextChangedListener(AccountSearchWatcher(this))

                                        // Gives the spinner a white background and uses baseBlue
                                        // as the progress colour.
                                        binding.refreshLayout.setProgressBackgroundColorSchemeColor(
                                            ContextCompat.getColor(
                                                this,
                                                android.R.color.white
                                            )
                                        )
                                        binding.refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.baseBlue))
                                        binding.refreshLayout.setOnRefreshListener(AccountRefreshListener(this))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The sensors menu action is hidden when opened from the More screen
        if(!fromMoreScreen){
            menuInflater.inflate(R.menu.select_account_menu, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true marks the sensors item as handled. Every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean  = when (item.itemId) {
        R.id.action_sensors -> {
            openSensorsScreen()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun startNavigation(intent: Intent) {
        // Finishing after navigation removes this screen from the back stack, so Back from the
        // next screen does not return here.
        super.startNavigation(intent)
        finish()
    }

    override fun refreshContent() {
        // Search stays disabled and the spinner stays visible until showCustomers reverses both.
        binding.searchField.isEnabled = false
        binding.refreshLayout.isRefreshing = true

        // If component is null the previously fetched presenter is reused. On the first call that
        // leaves the lateinit unset, and attachView throws.
        component?.let {
            presenter = (it as ActivityComponentImpl).selectAccountPresenterProvider.get()
        }
        // The view is attached before the two requests, so their results have a view to report to.
        presenter.attachView(this)
        presenter.loadCurrentAccountName()
        presenter.getUserAccountCustomers()
    }

    fun openSensorsScreen() {
        val intent = Intent(this, SensorsActivity::class.java)
        // Passes on the user from onCreate's extra under the same "user" key.
        intent.putExtra("user", user)
        startNavigation(intent)
    }



    companion object {
        @JvmField
        val TAG = SelectAccountActivity::class.simpleName
    }
}
