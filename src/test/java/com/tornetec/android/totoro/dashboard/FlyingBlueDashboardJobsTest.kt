/*
 * Builds a FlyingBlueRepository that is signed in to a local StubServer. It drives the transaction
 * list, dashboard and claim-miles view models with it, and also the dashboard mapping extensions.
 * repository() logs on first, then builds the Flying Blue and wallet components on the same config
 * and authorization provider. Every other collaborator is either a reflective proxy that records
 * its calls into events, or SignedIn, which publishes a fixed user. View-model flows are collected
 * on an IO scope into thread-safe lists, which the test thread polls with await. The scope is
 * cancelled and the server closed after each test.
 */
package com.tornetec.android.totoro.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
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
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.dashboard.screens.claimmiles.ClaimMilesViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.DashboardViewModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueCardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.ProfileAccountMenuEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.ProfileAccountMenuEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.usecase.FlyingBlueFlowEventParamUseCase
import com.tornetec.android.totoro.dashboard.screens.transactionlist.TransactionListViewModel
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.TransactionsItem
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.isMilesOnly
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.showDetailCta
import com.tornetec.android.totoro.dashboard.util.extensions.toMembershipBenefits
import com.tornetec.android.totoro.dashboard.util.extensions.toMilesBalance
import com.tornetec.android.totoro.dashboard.util.extensions.toPlatinumLevelProgress
import com.tornetec.android.totoro.dashboard.util.extensions.toTierLevelProgress
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
 * The Flying Blue screens of the account tab against the stand-in server, for Anna (gin 000400000001,
 * cin E400000001, Gold with 210 XP: 180 keep Gold, 300 reach Platinum; 8,900 miles).
 */
@RunWith(RobolectricTestRunner::class)
class FlyingBlueDashboardJobsTest {

    /**
     * Application context from Robolectric, used for the sign-in, the components, the string
     * provider and Firebase.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Shared by every recording proxy. It is only appended to under its own lock, because calls
     * can come from collector threads.
     */
    private val events = mutableListOf<String>()

    /** Analytics and the remote configuration: no step here reads an answer from them. */
    private inline fun <reified T> recording(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        synchronized(events) { events += "${method.name} ${args?.firstOrNull()}" }
        // Every call answers null. A proxied method with a primitive return type would throw
        // NullPointerException when that null is unboxed, so only calls that take an object or
        // Unit answer fit this proxy.
        null
    } as T

    /** Anna as the session publishes her once her dashboard came back (membership "FB"). */
    private class SignedIn(override val user: User) : ISessionRepository {
        /**
         * Both flows start at their final values and nothing here changes them. Collectors
         * therefore see Anna at once and never see a sign-out.
         */
        override val userState: StateFlow<User> = MutableStateFlow(user)
        /**
         * The session is built from the same user, so its gin and memberships match userState.
         */
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(SessionAPI(user.gin, null, "C1001", user.memberships))
        /**
         * Calling either member that uses error fails the test with "not used".
         */
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        /**
         * Returns the token it is given, unchanged.
         */
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    /**
     * Collection runs off the test thread, so the test thread stays free to poll with await. stop
     * cancels this scope.
     */
    private val collecting = CoroutineScope(Dispatchers.IO)

    @After
    fun stop() {
        // Collectors are cancelled first, then the server is closed.
        collecting.cancel()
        server.close()
    }

    /**
     * Blocks while it signs in with the stub flow and logs on with an authorization code the
     * server issues for Anna's email address. Each call does a new sign-in and builds a new
     * repository.
     */
    private fun repository() = runBlocking {
        val login = stubSignIn(app, server)
        login.logon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        val config = StubTravelConfig(server.baseUrl)
        // Both components share the config and login.authorizationProvider, so every Flying Blue
        // and wallet request goes out with Anna's logon. The application config repository is a
        // recording proxy.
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
    fun theTransactionListShowsTheBalancesAndTheTransactionsNewestFirstAndRefreshes() {
        val analytics = recording<IFirebaseRepository>()
        // The same analytics proxy feeds both trackers, so their calls land in one events list.
        val viewModel = TransactionListViewModel(
            repository(), SignedIn(anna),
            FlyingBlueDashboardEventTracking(analytics, FlyingBlueFlowEventParamUseCase()),
            FlyingBlueDashboardGTMEventTracking(analytics)
        )

        val items = CopyOnWriteArrayList<TransactionsItem>()
        // Every emission is kept, so the history stays available for the checks, including a later
        // loading state after the refresh.
        collecting.launch { viewModel.transactionsFlow.collect { items += it } }
        // Waits until some emission has finished loading and holds transactions. More emissions
        // may have come in since, so the last one is the one checked.
        await { items.any { !it.isLoading && it.transactions.isNotEmpty() } }
        val item = items.last()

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

        // Pulling to refresh fetches the transactions again and ends the refreshing state.
        val before = items.size
        viewModel.refreshData()
        await { items.drop(before).any { it.isLoading } && !items.last().isLoading && !viewModel.refreshing }
        // Same labels in the same order as before the refresh.
        assertEquals(item.transactions.map { it.label }, items.last().transactions.map { it.label })
    }

    private fun startFirebase() {
        // Initialising the default FirebaseApp a second time throws, so it is only done when none
        // exists yet. Several tests and helpers call this.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
    }

    /**
     * Starts Firebase before building the view model. Broker, reservation, context and analytics
     * are recording proxies. Repository, session, string provider, date formatter and the NL
     * feature repository are real.
     */
    private fun dashboardViewModel(): DashboardViewModel {
        startFirebase()
        val analytics = recording<IFirebaseRepository>()
        val strings = StringProvider(app)
        return DashboardViewModel(
            AppDateFormatter(strings), recording<IBrokerRepository>(), repository(), SignedIn(anna), FeatureRepository("NL"),
            recording<IReservationRepository>(), recording<IContextRepository>(),
            ProfileAccountMenuEventTracking(analytics, ProfileAccountMenuEventParamUseCase()),
            FlyingBlueDashboardEventTracking(analytics, FlyingBlueFlowEventParamUseCase()),
            FlyingBlueCardEventTracking(analytics),
            FlyingBlueDashboardGTMEventTracking(analytics),
            FlyingBlueCardGTMEventTracking(analytics),
            strings, DefaultDispatcherProvider()
        )
    }

    @Test
    fun theAccountTabListsTheMembersBalanceProgressBenefitsAndLastTransaction() {
        val viewModel = dashboardViewModel()

        val lists = CopyOnWriteArrayList<List<MembershipItem>>()
        collecting.launch { viewModel.membershipItems.collect { lists += it } }
        // The card, the benefits and the transactions arrive on their own requests: wait for them.
        await {
            // All three conditions must hold in the same last list. A list that was complete
            // earlier and was then replaced by a loading one does not count.
            lists.lastOrNull()?.let { last ->
                last.any { it is MembershipItem.Transactions && !it.isLoading } &&
                    last.any { it is MembershipItem.Benefits && it.nextBenefit != null } &&
                    last.any { it is MembershipItem.FbCard && !it.isLoading }
            } == true
        }
        val items = lists.last()

        // Checks the kind and order of the cards as a whole, so an extra or missing card fails
        // here before the index casts below.
        assertEquals(
            listOf(MembershipItem.FbCard::class, MembershipItem.MilesBalance::class, MembershipItem.TierLevelProgress::class,
                MembershipItem.Benefits::class, MembershipItem.Transactions::class),
            items.map { it::class }
        )
        assertEquals("E400000001", (items[0] as MembershipItem.FbCard).fbNumber)
        assertEquals(8900, (items[1] as MembershipItem.MilesBalance).milesAmount)
        // 210 XP now and 300 for the next tier, Platinum.
        assertEquals(210 to 300, (items[2] as MembershipItem.TierLevelProgress).let { it.xpValue to it.nextXpValue })
        assertEquals("Your Platinum benefits", (items[3] as MembershipItem.Benefits).nextBenefit?.title)
        assertEquals("Flight AMS - JFK", (items[4] as MembershipItem.Transactions).lastTransaction?.label)
    }

    @Test
    fun theCardSheetSavesTheCardToGooglePayThroughTheTravelWallet() {
        // The remote config the project serves offers saving the card to Google Pay.
        startFirebase()
        // The flag is set as a remote config default: a JSON value with enabled true and no
        // excluded markets. The returned Task is polled until it completes, before the view model
        // is built and reads the flag.
        val served = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("FEATURE_SAVE_FB_CARD_TO_GPAY" to """{"enabled":true,"exceptionMarkets":[]}"""))
        await { served.isComplete }
        val viewModel = dashboardViewModel()
        // The card model fills only while membershipItems is collected. The items themselves are
        // dropped here.
        collecting.launch { viewModel.membershipItems.collect() }
        // A walletUrl means the card has loaded with a link the Google Pay button can use.
        await { viewModel.fbCardModel?.walletUrl != null }
        assertTrue(viewModel.isFeatureAvailable())

        // the sheet's Google Pay button
        val links = CopyOnWriteArrayList<Result<String>>()
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so collection
        // has begun before addCardToWallet is called.
        collecting.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.walletUrlResults.collect { links += it } }
        viewModel.addCardToWallet(viewModel.fbCardModel!!.walletUrl!!, WalletProvider.GOOGLE)
        await { links.isNotEmpty() }

        // the link that saves Anna's card in the wallet: the stand-in's save page with the card's pass
        val link = links.single().getOrThrow()
        // The link itself is the failure message, so a failed assertion shows what came back.
        assertTrue(link, link.startsWith(server.baseUrl + "wallet/save/"))
        // The part after wallet/save/ is split on dots, and its second piece is base64url-decoded
        // into the pass JSON.
        val pass = String(Base64.getUrlDecoder().decode(link.substringAfter("wallet/save/").split('.')[1]))
        assertEquals("""{"cin":"E400000001"}""", pass)
    }

    @Test
    fun aMissingFlightIsClaimedByItsBookingCodeAndAnUnknownOneIsRefusedWithTheReason() = runBlocking {
        val analytics = recording<IFirebaseRepository>()
        val viewModel = ClaimMilesViewModel(
            repository(), SignedIn(anna),
            FlyingBlueDashboardEventTracking(analytics, FlyingBlueFlowEventParamUseCase()),
            FlyingBlueDashboardGTMEventTracking(analytics)
        )

        // Returns true when the claim went through. retroClaimFlow then holds the claim's result.
        assertTrue(viewModel.claimMissingMiles("FBCLM1"))
        val claim = viewModel.retroClaimFlow.value!!
        // The new balances: 8,900 + 500 miles, 210 + 5 XP; the screen lists the credited flight.
        assertEquals(9400L to 215, claim.expiringMiles to claim.milesCredited)
        val segment = claim.milesMissing.single().listSegment.single()
        // In the claim answer, the segment's bookingClass and fareBasis carry the route's
        // airports, AMS and LHR.
        assertEquals(listOf("AMS", "LHR"), listOf(segment.bookingClass, segment.fareBasis))
        assertEquals(500 to 5, segment.distance to segment.points)
        assertNull(viewModel.errorMessageFlow.value)
        // Loading is back to false once the claim has returned, and no error was set.
        assertEquals(false, viewModel.loading.value)

        // A booking with nothing to credit: the server's reason is shown under the field.
        assertFalse(viewModel.claimMissingMiles("ZZZ999"))
        // A refused claim returns false and puts the server's reason on errorMessageFlow.
        assertEquals("No flight of ZZZ999 can be credited to your account", viewModel.errorMessageFlow.value)
    }

    @Test
    fun theDashboardCardsFollowTheMembersTierStatusAndBenefits() = runBlocking {
        val repository = repository()
        // The dashboard is fetched by the 12-digit gin and the benefits by the cin, both with true
        // as the second argument.
        val dashboard = repository.getDashboard("000400000001", true)!!
        val benefits = repository.getBenefits("E400000001", true)

        val miles = dashboard.toMilesBalance()
        assertEquals(8900, miles.milesAmount)
        // Two validity entries, matching the two dates the transaction list shows.
        assertEquals(2, miles.milesValidities.size)

        // 210 of the 300 XP Platinum takes; the 180 that keep Gold are passed.
        val progress = dashboard.toTierLevelProgress(benefits)!!
        assertEquals(210 to 300, progress.xpValue to progress.nextXpValue)
        assertEquals("Platinum", progress.nextTierLevel)
        assertEquals(180 to "Gold", progress.keepXpValue to progress.keepTierLevel)
        // threshold is the label shown for the keep-Gold target.
        assertEquals("Keep Gold", progress.threshold)

        // A Gold member without ultimate or platinum-for-life data gets no platinum card.
        assertNull(dashboard.toPlatinumLevelProgress(benefits))
        // Null benefits also give no platinum card.
        assertNull(dashboard.toPlatinumLevelProgress(null))

        // The current tier's benefits, and the next tier's shown with that tier.
        val cards = benefits!!.toMembershipBenefits(dashboard)
        assertEquals("Your Gold benefits", cards.currentBenefit?.title)
        assertEquals("Gold", cards.currentBenefit?.tierLevel?.label)
        // The Gold card lists six benefits.
        assertEquals(6, cards.currentBenefit?.benefitsList?.size)
        assertEquals("Your Platinum benefits", cards.nextBenefit?.title)
        assertEquals("PLATINUM" to "Platinum", cards.nextBenefit?.tierLevel?.let { it.code to it.label })
    }
}
