/*
 * Defines session preferences. The default members derive login and link state from a non-null
 * customer UUID, and rememberMe reads and writes the account-switching flag.
 */
package app.session.storage

interface PrefsStore {
    fun setCustomerUuid(uuid: String)

    fun isOnboardingShown(): Boolean

    fun setOnboardingShown()

    fun setCanSwitchAccounts(value: Boolean)

    fun setCustomerName(name: String)

    fun getCustomerName(): String?

    fun getCustomerUuid(): String?

    fun canSwitchAccounts(): Boolean

    val isLoggedIn: Boolean
        get() = getCustomerUuid() != null

    var rememberMe: Boolean
        get() = canSwitchAccounts()
        set(value) = setCanSwitchAccounts(value)

    fun isCustomerLinked(): Boolean = getCustomerUuid() != null
}
