/*
 * Onboarding-only session view: read whether it was shown, or mark it shown.
 */
package app.session2

interface SessionStore {
    fun isOnboardingShown(): Boolean
    fun setOnboardingShown()
}
