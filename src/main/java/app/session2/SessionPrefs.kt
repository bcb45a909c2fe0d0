/*
 * Narrows a PrefsStore to onboarding state, passing both calls through unchanged.
 */
package app.session2

import app.session.storage.PrefsStore

class SessionPrefs(private val prefManager: PrefsStore) : SessionStore {
    override fun isOnboardingShown(): Boolean {
        return prefManager.isOnboardingShown()
    }

    override fun setOnboardingShown() {
        prefManager.setOnboardingShown()
    }
}
