package com.tornetec.android.totoro.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.flyingblue.FlyingBlueRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.stubSignIn
import com.garneren.mobile.android.walletapi.WalletApiComponent
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.FlyingBlueFlowEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.isMilesOnly
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.showDetailCta
import com.tornetec.android.totoro.dashboard.util.extensions.toMembershipBenefits
import com.tornetec.android.totoro.dashboard.util.extensions.toMilesBalance
import com.tornetec.android.totoro.dashboard.util.extensions.toPlatinumLevelProgress
import com.tornetec.android.totoro.dashboard.util.extensions.toTierLevelProgress
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The Flying Blue screens of the account tab against the stand-in server, for Anna (gin 400000001,
 * cin E400000001, Gold with 210 XP: 180 keep Gold, 300 reach Platinum; 8,900 miles).
 */
@RunWith(RobolectricTestRunner::class)
class FlyingBlueDashboardJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val events = mutableListOf<String>()

    /** Analytics and the remote configuration: no step here reads an answer from them. */
    private inline fun <reified T> recording(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        synchronized(events) { events += "${method.name} ${args?.firstOrNull()}" }
        null
    } as T

    /** Anna as the session publishes her once her dashboard came back (membership "FB"). */
    private class SignedIn(override val user: User) : ISessionRepository {
        override val userState: StateFlow<User> = MutableStateFlow(user)
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(SessionAPI(user.gin, null, "C1001", user.memberships))
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    @After
    fun stop() = server.close()

    private fun repository() = runBlocking {
        val login = stubSignIn(app, server)
        login.logon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        val config = StubTravelConfig(server.baseUrl)
        FlyingBlueRepository(
            FlyingBlueComponent(app, config, login.authorizationProvider, null, DynatraceRepository(), "KL"),
            WalletApiComponent(config, login.authorizationProvider),
            recording<IApplicationConfigRepository>()
        )
    }

    // The stand-in's gins have 9 digits while the dashboard is stored under the 12-digit gin, so
    // the member is given here with the gin padded as the dashboard answer carries it.
    private val anna = User(gin = "000400000001", identifier = "E400000001", memberships = listOf("FB"), firstName = "Anna")

    @Test
    fun theTransactionListShowsTheBalancesAndTheTransactionsNewestFirst() = runBlocking {
        val analytics = recording<IFirebaseRepository>()
        val viewModel = TransactionListViewModel(
            repository(), SignedIn(anna),
            FlyingBlueDashboardEventTracking(analytics, FlyingBlueFlowEventParamUseCase()),
            FlyingBlueDashboardGTMEventTracking(analytics)
        )

        val item = withTimeout(20_000) { viewModel.transactionsFlow.first { !it.isLoading && it.transactions.isNotEmpty() } }

        assertEquals("Gold", item.tierLevel?.label)
        assertEquals(8900, item.milesAmount)
        // Tier points are shown as there is a tier to reach or keep.
        assertEquals(210, item.xpAmount)
        assertEquals(listOf("Valid until 31 Dec 2026", "Valid until 30 Jun 2027"), item.milesValidities)
        assertEquals("Flight AMS - JFK", item.transactions.first().label)
        assertFalse(viewModel.hasError)
        // A flight has its legs to show; a shop purchase only earned miles and has none.
        val flight = item.transactions.first()
        assertTrue(flight.showDetailCta())
        assertFalse(flight.isMilesOnly())
    }

    @Test
    fun theDashboardCardsFollowTheMembersTierStatusAndBenefits() = runBlocking {
        val repository = repository()
        val dashboard = repository.getDashboard("000400000001", true)!!
        val benefits = repository.getBenefits("E400000001", true)

        val miles = dashboard.toMilesBalance()
        assertEquals(8900, miles.milesAmount)
        assertEquals(2, miles.milesValidities.size)

        // 210 of the 300 XP Platinum takes; the 180 that keep Gold are passed.
        val progress = dashboard.toTierLevelProgress(benefits)!!
        assertEquals(210 to 300, progress.xpValue to progress.nextXpValue)
        assertEquals("Platinum", progress.nextTierLevel)
        assertEquals(180 to "Gold", progress.keepXpValue to progress.keepTierLevel)
        assertEquals("Keep Gold", progress.threshold)

        // A Gold member without ultimate or platinum-for-life data gets no platinum card.
        assertNull(dashboard.toPlatinumLevelProgress(benefits))
        assertNull(dashboard.toPlatinumLevelProgress(null))

        // The current tier's benefits, and the next tier's shown with that tier.
        val cards = benefits!!.toMembershipBenefits(dashboard)
        assertEquals("Your Gold benefits", cards.currentBenefit?.title)
        assertEquals("Gold", cards.currentBenefit?.tierLevel?.label)
        assertEquals(6, cards.currentBenefit?.benefitsList?.size)
        assertEquals("Your Platinum benefits", cards.nextBenefit?.title)
        assertEquals("PLATINUM" to "Platinum", cards.nextBenefit?.tierLevel?.let { it.code to it.label })
    }
}
