/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.tornetec.android.totoro.onboarding.interfaces

interface OnboardingMarketListener {

}
