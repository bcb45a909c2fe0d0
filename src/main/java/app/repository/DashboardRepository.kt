/*
 * Presenters use this as a facade. The suspend methods forward straight to the backend API, while
 * the customer name, uuid and remember-me flag are read or written through the preferences store
 * without suspending. Both collaborators are public, so callers such as the sensor list presenter
 * also reach apiManager directly.
 */
package app.repository

import app.api.AppApi
import app.session.storage.PrefsStore

/**
 * The backend calls through apiManager, and the chosen customer and remember-me kept in the
 * preferences store.
 */
class DashboardRepository(val apiManager: AppApi, val preferencesManager: PrefsStore) {
    suspend fun getSessionToken() = apiManager.getSessionToken()

    suspend fun fetchUser(uid: String) = apiManager.fetchUser(uid)

    suspend fun retrieveAccountCustomers() = apiManager.retrieveAccountCustomers()

    suspend fun fetchEmailSso(email: String) = apiManager.fetchEmailSso(email)

    fun retrieveCustomerName() = preferencesManager.getCustomerName()

    fun saveUuid(uuid: String) = preferencesManager.setCustomerUuid(uuid)

    fun saveCustomerName(name: String) = preferencesManager.setCustomerName(name)

    fun setRememberMe(rememberMe: Boolean) {
        preferencesManager.rememberMe = rememberMe
    }
}

/**
 * These aliases all name the same class, so a value declared with one alias can be passed wherever
 * another is expected.
 */
typealias ArubaRepository = DashboardRepository
typealias UxiRepository = DashboardRepository
typealias DataRepository = DashboardRepository
