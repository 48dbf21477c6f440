/*
 * Tests sign-in against a stub identity server. Without a customer, an application token is
 * issued. `logon` exchanges an authorization code for a customer token, which a component built
 * later by `stubSignIn` also finds, and `logout` clears it. A refused code reaches both the caller
 * and the callback's `onError`. Two components holding one refresh token show that once one
 * refreshes, the other's forced refresh fails and falls back to an application token.
 */
package com.garneren.mobile.android.travelapi.login

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.cid.AuthenticationException
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.stubSignIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginComponentTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun withoutASignedInCustomerTheAppGetsAnApplicationToken() {
        // `getAccessToken` returns the whole header value, "Bearer" followed by the token.
        val header = stubSignIn(app, server).authorizationProvider.getAccessToken()
        // The header doubles as the assertion message, so a failure shows it.
        assertTrue(header, header.startsWith("Bearer at-"))
    }

    @Test
    fun logonExchangesTheCodeForTheCustomersTokenAndKeepsIt() = runBlocking {
        val login = stubSignIn(app, server)
        // `stubAuthorizationCode` gets a code from the stub for this customer, and `logon`
        // exchanges it for the token.
        val token = login.logon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        assertEquals("C1001" to "000400000001", token.customerId to token.gin)
        assertEquals(listOf("FB"), token.memberships)
        // The token is stored: the component built at the next start has it.
        assertEquals(token.accessToken, stubSignIn(app, server).accessToken.accessToken)

        login.logout()
        // After logout, a newly built component finds an empty access token.
        assertEquals("", stubSignIn(app, server).accessToken.accessToken)
    }

    @Test
    fun aCodeTheSignInDidNotIssueIsRefused() = runBlocking {
        val errors = mutableListOf<Exception>()
        val login = stubSignIn(app, server)
        // Only `onError` records anything; every other callback does nothing.
        login.callback = object : ILoginFeatureCallback {
            override fun onAccessToken(accessToken: com.garneren.mobile.android.travelapi.cid.entity.AccessToken) {}
            override fun onMessage(message: String) {}
            override fun onAuthenticationFailure(exception: AuthenticationException, accessToken: com.garneren.mobile.android.travelapi.cid.entity.AccessToken) {}
            override fun onError(exception: Exception) { errors += exception }
            override fun onAuthenticationException(exception: AuthenticationException) {}
            override fun onTokenRefreshed(accessToken: com.garneren.mobile.android.travelapi.cid.entity.AccessToken) {}
        }
        // A code the stub never issued is refused with 400 `invalid_grant`.
        val error = runCatching { login.logon("code-forged") }.exceptionOrNull() as AuthenticationException
        assertEquals(400 to "invalid_grant", error.responseCode to error.error)
        // The same exception object reaches the callback exactly once.
        assertEquals(listOf<Exception>(error), errors)
    }

    @Test
    fun aForcedRefreshRenewsTheTokenAndAUsedRefreshTokenSignsTheCustomerOut() = runBlocking {
        val login = stubSignIn(app, server)
        val first = login.logon(stubAuthorizationCode(server, "luc.martin@example.com"))
        val stale = stubSignIn(app, server)   // another start, holding the same refresh token

        // Refreshing with the current header yields a new header, while the customer stays the
        // same.
        val renewed = login.authorizationProvider.refreshAccessToken(first.authorizationHeader)
        assertNotEquals(first.authorizationHeader, renewed)
        assertEquals("C1002", login.accessToken.customerId)

        // The stale copy's refresh token was used up by the refresh above: it is refused as expired
        // and the token is reset, so the app falls back to an application token.
        val error = runCatching { stale.refreshAccessToken(force = true) }.exceptionOrNull() as AuthenticationException
        assertEquals(1, error.exceptionType)
        // After the reset the token is empty, the provider issues an application token again, and
        // the customer id is null.
        assertEquals("", stale.accessToken.accessToken)
        assertTrue(stale.authorizationProvider.getAccessToken().startsWith("Bearer at-"))
        assertEquals(null, stale.accessToken.customerId)
    }
}
