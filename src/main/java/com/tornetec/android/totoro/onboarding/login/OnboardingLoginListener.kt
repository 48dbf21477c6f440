package com.tornetec.android.totoro.onboarding.login

/**
 * Callbacks of the onboarding login step, implemented by the host activity.
 */
interface OnboardingLoginListener {

    /** The login page is shown (tracked as a screen view). */
    fun onLoginViewCreated()

    /** The user closed the login page without signing in. */
    fun onLoginDismissed()

    /** The user asked to sign in; [isFBE] when asked from the proactive (Flying Blue) page. */
    fun onLoginRequested(isFBE: Boolean)

    /** The user asked to create an account; [isFBE] as for [onLoginRequested]. */
    fun onSignUpRequested(isFBE: Boolean)
}
