/*
 * Builds the More screen menu and signs out through the auth repository. setUser must run before
 * loadMenuItems, because the user is lateinit and reading it earlier throws. The list holds three
 * fixed entries, then an optional switch-account entry, then an optional sign-out entry, and goes
 * to the attached view.
 */
package app.more

import android.content.Context
import app.repository.AuthRepository
import app.repository.DataRepository
import com.cyletra.uxi.models.more_item.MoreItem
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R

class MorePresenterImpl(
    private val context: Context,
    private val arubaRepository: DataRepository,
    private val auth0Repository: AuthRepository
) : MorePresenter {

    private lateinit var user : User
    private var view: MoreView? = null
    override fun logout() {
        auth0Repository.logout()
    }

    override fun attachView(view: MoreView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun setUser(user: User) {
        this.user = user
    }

    override fun loadMenuItems() {
        val moreItems = mutableListOf<MoreItem>(
            MoreItem(
                R.drawable.ic_more_list_how_it_works,
                context.getString(R.string.how_it_works), ""
            ),
            MoreItem(
                R.drawable.ic_more_list_troubleshooting,
                context.getString(R.string.troubleshooting),
                ""
            ),
            MoreItem(
                R.drawable.ic_more_list_terms,
                context.getString(R.string.terms_and_conditions), ""
            )
        )
        // Switch account appears only when a customer is linked and a name is stored, and that
        // name becomes its subtitle.
        if(arubaRepository.preferencesManager.isCustomerLinked()){
            val customerName = arubaRepository.preferencesManager.getCustomerName()
            customerName?.let{
                moreItems.add(
                    MoreItem(
                        R.drawable.ic_more_list_switch_account,
                        "Switch account",
                        customerName
                    )
                )
            }
        }

        // Without an email there is no sign-out entry, and the email shows as its subtitle.
        user.email?.let{ moreItems.add(MoreItem(R.drawable.ic_more_list_sign_out,"Sign out",it)) }

        // With no view attached, the list is built and then dropped.
        view?.showMoreItems(moreItems)
    }
}
