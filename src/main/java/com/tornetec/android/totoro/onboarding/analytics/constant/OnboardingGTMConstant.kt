/*
 * Declares OnboardingGTMConstant as an object with no members.
 */
package com.tornetec.android.totoro.onboarding.analytics.constant

object OnboardingGTMConstant
