/*
 * Contract for the More screen presenter: sign-out, setting the user and building menu items.
 */
package app.more

import app.ui.base.fragment.Callback
import com.cyletra.uxi.models.users.User

interface MorePresenter : Callback<MoreView>{
    fun logout()
    fun setUser(user: User)
    fun loadMenuItems()
}
