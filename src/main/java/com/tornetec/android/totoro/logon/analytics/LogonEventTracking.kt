/*
 * Builds analytics payloads for the login flow and hands each one to
 * IFirebaseRepository.sendGTMEvent. Each track method fills a fresh map of LogonEventConstants
 * keys with fixed strings and adds the channel when a LogonEventWebViewType is given. It then
 * merges in applicationParams and sends the map under one of three event names: login_entry,
 * login_action or login_logout. trackLoginSuccess and trackLogout also call setUserLoggedIn, so
 * the logged-in user property follows the session; in both, the event is sent before that property
 * changes. The class holds no state beyond the repository and the constant applicationParams map.
 */
package com.tornetec.android.totoro.logon.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.UserParams
import com.tornetec.android.totoro.logon.analytics.constants.LogonEventConstants
import com.tornetec.android.totoro.logon.analytics.enums.LogonEventWebViewType

class LogonEventTracking(private val firebaseRepository: IFirebaseRepository) {
    fun trackProfileLoginEntry() {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "profile_login",
            LogonEventConstants.Common.TITLE to "login_account",
            LogonEventConstants.Common.ACCESS_MODE to "button",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.PROFILE_LOGIN,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_START,
            LogonEventConstants.Common.EVENT_VALUE to "login"
        )

        // The + yields a new map, and on a shared key the right-hand value would win; APPLICATION
        // appears only in applicationParams, so every payload just gains that one entry.
        firebaseRepository.sendGTMEvent("login_entry", dataMap + applicationParams)
    }

    /**
     * Same event name, event type and event value as the profile entry; only support, title and
     * event place differ, which is what tells the two entry points apart.
     */
    fun trackOnboardingLoginEntry() {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "onboarding_login",
            LogonEventConstants.Common.TITLE to "login_register",
            LogonEventConstants.Common.ACCESS_MODE to "button",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.ONBOARDING_LOGIN,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_START,
            LogonEventConstants.Common.EVENT_VALUE to "login"
        )

        firebaseRepository.sendGTMEvent("login_entry", dataMap + applicationParams)
    }

    /**
     * Fired on a failed token response; it uses the shared LOGIN_FAILURE constant for the event
     * value and, unlike success, leaves the logged-in user property untouched.
     */
    fun trackLoginFailure(webViewType: LogonEventWebViewType) {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "login_failure",
            LogonEventConstants.Common.TITLE to "login_login",
            LogonEventConstants.Common.ACCESS_MODE to "api_response",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.LOGIN_WEBVIEW,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_TOKEN_RESPONSE,
            LogonEventConstants.Common.EVENT_VALUE to LogonEventConstants.EventsValues.EventsValuesValues.LOGIN_FAILURE,
            LogonEventConstants.Common.CHANNEL to webViewType.eventName
        )

        firebaseRepository.sendGTMEvent("login_action", dataMap + applicationParams)
    }

    fun trackLogout() {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "homepage_logout",
            LogonEventConstants.Common.TITLE to "login_homepage",
            LogonEventConstants.Common.ACCESS_MODE to "api_response",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.APP_START,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_TOKEN_RESPONSE,
            LogonEventConstants.Common.EVENT_VALUE to "logout"
        )

        firebaseRepository.sendGTMEvent("login_logout", dataMap + applicationParams)
        setUserLoggedIn(false)
    }

    /**
     * Sends only four keys plus application: no event place, type or value are set, and the access
     * mode is screenview rather than a button or an API response.
     */
    fun trackLoginStart(webViewType: LogonEventWebViewType) {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "login_start",
            LogonEventConstants.Common.TITLE to "login_login",
            LogonEventConstants.Common.ACCESS_MODE to "screenview",
            LogonEventConstants.Common.CHANNEL to webViewType.eventName
        )

        firebaseRepository.sendGTMEvent("login_action", dataMap + applicationParams)
    }

    fun trackLoginClose(webViewType: LogonEventWebViewType) {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "login_close",
            LogonEventConstants.Common.TITLE to "login_login",
            LogonEventConstants.Common.ACCESS_MODE to "back_button",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.LOGIN_WEBVIEW,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_PROCESS,
            LogonEventConstants.Common.EVENT_VALUE to "login_close",
            LogonEventConstants.Common.CHANNEL to webViewType.eventName
        )

        firebaseRepository.sendGTMEvent("login_action", dataMap + applicationParams)
    }

    fun trackLoginSuccess(webViewType: LogonEventWebViewType) {
        val dataMap = mapOf(
            LogonEventConstants.Common.SUPPORT to "login_success",
            LogonEventConstants.Common.TITLE to "login_login",
            LogonEventConstants.Common.ACCESS_MODE to "api_response",
            LogonEventConstants.Common.EVENT_PLACE to LogonEventConstants.EventsValues.EventsPlacesValues.LOGIN_WEBVIEW,
            LogonEventConstants.Common.EVENT_TYPE to LogonEventConstants.EventsValues.EventsTypeValues.LOGIN_TOKEN_RESPONSE,
            LogonEventConstants.Common.EVENT_VALUE to "login_success",
            LogonEventConstants.Common.CHANNEL to webViewType.eventName
        )

        firebaseRepository.sendGTMEvent("login_action", dataMap + applicationParams)
        setUserLoggedIn(true)
    }

    /**
     * Builds a UserParams with trafficType fixed to user and passes it straight to the repository;
     * trackLoginSuccess reaches this with true and trackLogout with false.
     */
    fun setUserLoggedIn(isLoggedIn: Boolean) {
        val userParams = UserParams(
            isLoggedIn = isLoggedIn,
            trafficType = "user"
        )
        firebaseRepository.setUserParams(userParams)
    }

    /**
     * Declared after the methods but initialized during construction, so it is ready before any
     * track call; it maps the z_application key to login.
     */
    private val applicationParams = mapOf(LogonEventConstants.Common.APPLICATION to LogonEventConstants.TIValues.LOGIN)
}
