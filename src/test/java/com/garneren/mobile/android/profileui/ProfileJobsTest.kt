/*
 * Exercises the session repository and the profile view models and Compose screens against a
 * StubServer shared by the whole class. A test signs a customer in through stubSignIn and points
 * the companion's signedIn at that login. It then marks the device as online and takes its view
 * model from a Koin application built from profileModule and the scan module, with analytics sent
 * to RecordingFirebase. CustomerComponent keeps static setup, so setUp clears its initialized flag
 * and initialises it again for this server, and the same reset runs after each test. Results that
 * arrive later are awaited on conditions over the view models' state flows.
 */
package com.garneren.mobile.android.profileui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import com.garneren.mobile.android.profileui.common.model.Field
import com.garneren.mobile.android.profileui.valueset.model.ValueSetType
import com.garneren.mobile.android.profileui.valueset.ui.ValueSetBottomSheetComposable
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent
import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesViewModel
import com.garneren.mobile.android.profileui.analytics.ProfileAccessibilityServicesGTMEventTracking
import com.garneren.mobile.android.profileui.personalinformation.ui.composables.PersonalInformationNavHost
import com.garneren.mobile.android.profileui.traveldocument.composables.TravelDocumentNavHost
import androidx.compose.ui.test.performTextInput
import com.garneren.mobile.android.profileui.emergencycontact.ui.composables.EmergencyContactNavHost
import com.garneren.mobile.android.profileui.travelcompanion.composables.TravelCompanionNavHost
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import org.koin.compose.KoinIsolatedContext
import com.garneren.mobile.android.profileui.voucher.ui.composables.VoucherScreen
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.junit.Rule
import org.junit.rules.RuleChain
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.model.UserParams
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.session.SessionRepository
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersGTMEventTracking
import com.garneren.mobile.android.profileui.voucher.ui.VoucherViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileValueSetGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.usecase.ProfilePersonalInformationEventParamUseCase
import com.garneren.mobile.android.profileui.analytics.usecase.ProfileTravelDocumentsEventParamUseCase
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountItem
import com.garneren.mobile.android.profileui.deletemyaccount.ui.DeleteMyAccountViewModel
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactViewModel
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionViewModel
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsGTMEventTracking
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentViewModel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventUseCase
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.login.LoginComponent
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.stubSignIn
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.profileui.di.profileModule
import com.garneren.mobile.android.scanui.di.getScanModule
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.junit.Before
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StubServer
import com.tornetec.android.totoro.test.hostingComposeIn
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationActivity
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** The session (cul) and the profile view models, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * The Robolectric application, used for services, Koin and Firebase.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * The Compose rule that hosts the screens the tests set as content. The rule chain below wraps
     * it.
     */
    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * Order matters: Firebase first, then the reset, and only after that the initialisation, which
     * would otherwise keep an earlier setup.
     */
    @Before
    fun setUp() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        resetCustomerComponent()
        // The component gets the companion's authorization, which asks the current signedIn login
        // at each call. Later sign-ins are therefore picked up without initialising it again.
        CustomerComponent.initialize(app, StubTravelConfig(server.baseUrl), authorization, DynatraceRepository())
    }

    /**
     * CustomerComponent keeps the first setup of the process, and other test classes set it up for
     * their own stand-in server: each test here sets it up afresh and leaves it free afterwards.
     */
    @After
    fun resetCustomerComponent() {
        (CustomerComponent::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
    }

    /**
     * A session over the given login and CustomerComponent. Its loyalty repository answers
     * nothing, and its market is NL.
     */
    private fun sessionRepository(login: LoginComponent) =
        SessionRepository(NoFlyingBlue, login, CustomerComponent, FeatureRepository("NL"), Dispatchers.IO)

    @Test
    fun logInRefreshAndLogOut() = runBlocking {
        // stubSignIn gives a LoginComponent that talks to this class's server.
        val login = stubSignIn(app, server)
        // signedIn is set before any call, so CustomerComponent sends this login's tokens.
        signedIn = login.authorizationProvider
        val session = sessionRepository(login)
        // No session is published before the logon.
        assertNull(session.sessionState.value)

        // The server issues an authorization code for the customer, and the logon exchanges it.
        val token = session.performLogon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        // The logon publishes a SessionAPI for customer C1001.
        assertEquals(SessionAPI("000400000001", "E400000001", "C1001", listOf("FB")), session.sessionState.value)
        assertEquals(token.customerId, "C1001")
        // The user is filled from the customer's personal information.
        assertEquals("Anna", session.user.firstName)

        // A token still valid is kept: the session stays the same.
        session.performRefresh()
        // The refresh keeps the same customer id.
        assertEquals("C1001", session.sessionState.value?.customerId)
        // A second start of the app: the session it builds names her from the cache, before any call.
        assertEquals("Anna", sessionRepository(login).user.firstName)

        session.performLogout()
        // Logout publishes an empty SessionAPI and an empty User.
        assertEquals(SessionAPI(), session.sessionState.value)
        assertEquals(User(), session.user)
        // Logout also clears the login's refresh token.
        assertTrue(login.accessToken.refreshToken.isNullOrEmpty())
    }

    @Test
    fun failedLogonLeavesNoSession() = runBlocking {
        val login = stubSignIn(app, server)
        signedIn = login.authorizationProvider
        val session = sessionRepository(login)
        // The server does not know "code-unknown", so the logon throws, and runCatching keeps the
        // exception.
        val failure = runCatching { session.performLogon("code-unknown") }.exceptionOrNull()
        assertTrue(failure != null)
        // The failed logon logs out, which publishes the empty session.
        assertEquals(SessionAPI(), session.sessionState.value)
    }

    @Test
    fun vouchersListShowsTheCustomersVouchers() = runBlocking {
        val login = stubSignIn(app, server)
        // Here the login logs on directly, and no SessionRepository is involved.
        login.logon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        signedIn = login.authorizationProvider
        // Marks the network as connected before the view model is created, since the view models
        // check it.
        connect()
        val viewModel = koin().get<VoucherViewModel>()
        // Vouchers load asynchronously. The wait ends once the list is non-empty.
        await { viewModel.vouchers.value.isNotEmpty() }
        // Keyed by voucher number, so each voucher is checked by number whatever order the list
        // has.
        val vouchers = viewModel.vouchers.value.associateBy { it.number }
        // A delta of 0.0 requires exactly 150.0.
        assertEquals(150.0, vouchers.getValue("0572100000001").amount, 0.0)
        assertEquals("Expired", vouchers.getValue("0572100000002").status)

        // the screen lists them, tracks them once shown, and copies a voucher's number
        compose.setContent { Theme { VoucherScreen(viewModel) {} } }
        compose.onNodeWithText("0572100000001").assertIsDisplayed()
        compose.onNodeWithText("Expired").assertExists()
        // Showing the list sends exactly one legacy event. Its z_evoucher parameter equals the
        // number of vouchers.
        assertEquals(vouchers.size, tracking.legacy.single().second["z_evoucher"])
        // Taps the first Copy button. Only membership of the copied text is checked below, so the
        // cards' order does not matter.
        compose.onAllNodesWithText("Copy")[0].performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString() in vouchers.keys)
    }

    @Test
    fun emergencyContactIsAdded() = runBlocking {
        // Signs in, marks the device as online and points CustomerComponent at this customer.
        signIn("luc.martin@example.com")
        val viewModel = koin().get<EmergencyContactViewModel>()
        // contactId becoming non-null marks the end of loading.
        await { viewModel.contactId.value != null }
        assertTrue(viewModel.contacts.value.isEmpty())

        // the empty list offers to add one; the edition screen saves the four fields
        compose.setContent { Theme { EmergencyContactNavHost(viewModel) {} } }
        compose.onNodeWithText("Add a contact").performClick()
        // The screen's text fields in order: first name, last name, e-mail and phone.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("marie")
        fields[1].performTextInput("martin")
        fields[2].performTextInput("marie.martin@example.com")
        fields[3].performTextInput("+33611223344")
        compose.onNodeWithText("Save").performClick()
        await { viewModel.contacts.value.isNotEmpty() }
        val contact = viewModel.contacts.value.single()
        // The names were typed in lower case and come back capitalised.
        assertEquals("Marie" to "Martin", contact.firstName to contact.lastName)
        assertEquals("+33611223344", contact.phoneNumber)
        // back on the list, which shows the new contact
        compose.onNodeWithText("Marie Martin").assertIsDisplayed()
        // Unit makes runBlocking, and so the test method, return Unit. JUnit 4 only runs methods
        // compiled to void, which a method returning the last assertion's result would not be.
        Unit
    }

    @Test
    fun travelCompanionIsAddedWithItsLoyaltyProgramme() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<TravelCompanionViewModel>()
        // loyaltyProgramFlow turning non-null marks the end of loading, and the value sets have
        // been loaded with it.
        await { viewModel.loyaltyProgramFlow.value != null }
        // The value sets the edition screen offers come with the list.
        assertTrue(viewModel.salutationsFlow.value.isNotEmpty())
        assertTrue(viewModel.loyaltyProgramsFlow.value.any { it.code == "FB" })

        // A null id creates a new companion. The names are given in lower case, and the last two
        // values are the loyalty programme code and number.
        viewModel.saveTravelCompanion(null, "MRS", "julie", "martin", "julie.martin@example.com", "2010-06-15", "FB", "5234567890")
        await { viewModel.companionsFlow.value.isNotEmpty() }
        val companion = viewModel.companionsFlow.value.single()
        assertEquals("Julie", companion.firstName)
        assertEquals("FB" to "5234567890", companion.loyaltyProgramCode to companion.loyaltyProgramNumber)

        // the list screen shows the companion with its date of birth
        val strings = StringProvider(app)
        // A separate Koin application that only provides AppDateFormatter. KoinIsolatedContext
        // gives it to the list screen, which needs the formatter to show the date of birth.
        val screenKoin = koinApplication { modules(module { single { AppDateFormatter(strings) } }) }
        compose.setContent { KoinIsolatedContext(screenKoin) { Theme { TravelCompanionNavHost(viewModel) {} } } }
        // The row shows the salutation name followed by the capitalised names.
        compose.onNodeWithText(companion.salutationName + " Julie Martin").assertIsDisplayed()
        // Unit gives the method a Unit result, as in emergencyContactIsAdded.
        Unit
    }

    @Test
    fun personalInformationIsShownThenABusinessEmailAndPhoneAreAdded() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<PersonalInformationViewModel>()
        // The wait covers both the home address and the country list, since they load separately.
        await { viewModel.addressesFlow.value.homeAddress != null && viewModel.countriesFlow.value.isNotEmpty() }
        assertEquals("luc.martin@example.com", viewModel.personalInformationFlow.value.personalEmailAccount)
        assertEquals(listOf("1 rue de Rivoli", "Paris", "75001"), viewModel.addressesFlow.value.homeAddress!!.completeAddress)
        // The phone stored with the codes D and M.
        assertEquals("612345678", viewModel.phoneNumbersFlow.value.findPhoneNumber("D", "M")?.number)

        // Only the business address changes. The copy keeps every other field of the shown data.
        viewModel.saveEmails(viewModel.personalInformationFlow.value.copy(businessEmailAccount = "luc.martin@work.example.com"))
        await { viewModel.personalInformationFlow.value.businessEmailAccount == "luc.martin@work.example.com" }
        // A business mobile goes through the business add link (usage P).
        val mobile = viewModel.phoneNumbersFlow.value.findPhoneNumber("D", "M")!!
        // The list sent holds only a new P/M number.
        viewModel.savePhoneNumbers(listOf(PersonalInformationData.PhoneNumbers.PhoneNumber("P", "M", number = "698765432", countryCode = "FR")))
        await { viewModel.phoneNumbersFlow.value.findPhoneNumber("P", "M")?.number == "698765432" }
        // The D/M number is unchanged, so saving the P number did not replace it.
        assertEquals(mobile.number, viewModel.phoneNumbersFlow.value.findPhoneNumber("D", "M")?.number)
    }

    /**
     * From the program's start: a customer signed in (the app's session, and the customer component
     * as the tests here sign in) opens personal information from the profile options, which shows
     * her details.
     */
    @Test
    @Config(application = StartApplication::class, shadows = [com.tornetec.android.totoro.HostAccountManager::class])
    fun personalInformationOpenedFromTheProfileOptionsShowsTheCustomersDetails() = runBlocking {
        // Under StartApplication, the app's own Koin session repository logs the customer on.
        org.koin.core.context.GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "anna.jansen@example.com"))
        // This sign-in then points CustomerComponent at the same customer, as the other tests do.
        signIn("anna.jansen@example.com")
        // Builds and sets up the options screen of the dashboard.
        val options = Robolectric.buildActivity(OptionsActivity::class.java).setup().get()
        val profile = app.getString(com.garneren.mobile.android.gomobile.klm.R.string.dashboard_profile_title)
        // The failure message lists every text on screen, built only when the wait fails.
        await({ "no ${profile}: ${shownTexts()}" }) { compose.onAllNodesWithText(profile).fetchSemanticsNodes().isNotEmpty() }
        // The options ignore taps in the first 800 ms of uptime (their debounce); the host's clock starts near 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onNodeWithText(profile).performClick()
        // Robolectric does not start activities itself. The intent the click produced is taken
        // from the options activity and used to build the personal information activity.
        Robolectric.buildActivity(PersonalInformationActivity::class.java, shadowOf(options).nextStartedActivity).setup()
        await({ "no e-mail: ${shownTexts()}" }) { compose.onAllNodesWithText("anna.jansen@example.com").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Collects the text of every semantics node that has one. It is only used in the failure
     * messages of the waits above.
     */
    private fun shownTexts() = compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text))
        .fetchSemanticsNodes().flatMap { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text] }.map { it.text }

    @Test
    fun anEmailTheServerRefusesIsReportedAndTheShownOneKept() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<PersonalInformationViewModel>()
        await { viewModel.personalInformationFlow.value.personalEmailAccount != null }
        val errors = mutableListOf<Exception>()
        // Collection starts before the save so that the error it produces is seen. The collector
        // runs on IO, outside the runBlocking thread.
        val collecting = launch(Dispatchers.IO) { viewModel.errorEvents.collect { errors += it } }
        // Gives the collector time to subscribe before the save is sent.
        Thread.sleep(100)

        viewModel.saveEmails(viewModel.personalInformationFlow.value.copy(personalEmailAccount = "not-an-address"))
        await { errors.isNotEmpty() }
        // runBlocking waits for its child coroutines, so the collector is cancelled before the
        // test can finish.
        collecting.cancel()
        // The refused address is not shown. The address loaded earlier stays.
        assertEquals("luc.martin@example.com", viewModel.personalInformationFlow.value.personalEmailAccount)
    }

    @Test
    fun deleteMyAccountIsBlockedByOpenVouchersAndOtherwiseDeletesAndLogsOut() = runBlocking {
        val login = signIn("anna.jansen@example.com")
        // The view model comes from a Koin application in which this session is bound.
        val blocked = deleteMyAccountViewModel(sessionRepository(login))
        await { blocked.items.value.items.isNotEmpty() }
        val restrictions = blocked.items.value.items.filterIsInstance<DeleteMyAccountItem.Restrictions>().single()
        assertEquals(Severity.Error, restrictions.severity)
        // The only restriction mentions an open e-voucher, and the Button item is not deletable.
        assertTrue(restrictions.restrictions.single().contains("open e-voucher"))
        assertEquals(false, blocked.items.value.items.filterIsInstance<DeleteMyAccountItem.Button>().single().isDeletable)

        // signedIn now points at the second customer, so CustomerComponent acts for that customer
        // from here on.
        val lucLogin = signIn("luc.martin@example.com")
        val session = sessionRepository(lucLogin)
        // The refresh with the login's token fills the session state with customer C1002.
        session.performRefresh(lucLogin.accessToken)
        assertEquals("C1002", session.sessionState.value?.customerId)
        val viewModel = deleteMyAccountViewModel(session)
        await { viewModel.items.value.items.isNotEmpty() }
        val delete = viewModel.items.value.items.filterIsInstance<DeleteMyAccountItem.Action.DeleteAccount>().single()
        assertEquals("Delete my Flying Blue account", delete.deleteTitle)
        assertEquals(true, viewModel.items.value.items.filterIsInstance<DeleteMyAccountItem.Button>().single().isDeletable)

        // The delete is sent with newsLetter = false.
        viewModel.deleteAccount(newsLetter = false)
        // enabledState stays null until the delete answers, and true reports success.
        await { viewModel.enabledState.value != null }
        assertEquals(true, viewModel.enabledState.value)
        // A successful delete also logs out, which publishes the empty session.
        await { session.sessionState.value == SessionAPI() }
    }

    @Test
    fun travelDocumentIsAddedThenEdited() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<TravelDocumentViewModel>()
        // selectedCountry becoming non-null marks the end of loading.
        await { viewModel.selectedCountry.value != null }
        assertTrue(viewModel.documentTypesFlow.value.any { it.code == "PA" })

        // A null id adds a new document of type PA. The names are given in lower case.
        viewModel.saveTravelDocument(null, "PA", "luc", "martin", "M", "1980-03-02", "15AB12345", "2031-05-01", "FR", "FR", false)
        await { viewModel.documents.value.isNotEmpty() }
        val added = viewModel.documents.value.single()
        // The code PA becomes TravelDocType.PASSPORT, and the given names come back capitalised.
        assertEquals(TravelDocType.PASSPORT, added.type)
        assertEquals("Luc" to "15AB12345", added.givenNames to added.number)
        assertEquals("FR", added.countryOfIssueCode)

        // The same id updates the document. The wait below requires a single document with the new
        // number, so no second entry was added.
        viewModel.saveTravelDocument(added.id, "PA", "luc", "martin", "M", "1980-03-02", "16CD67890", "2032-05-01", "FR", "FR", false)
        await { viewModel.documents.value.singleOrNull()?.number == "16CD67890" }
    }

    @Test
    fun personalInformationScreenOpensTheEmailEditionWhichSavesOnlyAValidAddress() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<PersonalInformationViewModel>()
        await { viewModel.personalInformationFlow.value.personalEmailAccount != null }
        val data = viewModel.personalInformationFlow.value

        compose.setContent { Theme { PersonalInformationNavHost(viewModel) {} } }
        await { compose.onAllNodesWithText("luc.martin@example.com").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("luc.martin@example.com").assertIsDisplayed()
        // the personal information card's edit icon opens the e-mail edition, filled with the addresses
        val title = listOfNotNull(data.civility, data.firstName, data.lastName).joinToString(" ")
        compose.onNode(hasClickAction() and hasAnySibling(hasText(title))).performClick()
        compose.waitForIdle()
        // The second text field of the e-mail edition screen holds the business address.
        val business = compose.onAllNodes(hasSetTextAction())[1]
        // an address that is not valid is not sent
        business.performTextInput("not-an-address")
        // The button labelled [k3] sends the form.
        compose.onNodeWithText("[k3]").performClick()
        compose.waitForIdle()
        // Gives a save time to reach the view model before the check that none happened.
        Thread.sleep(300)
        assertEquals(null, viewModel.personalInformationFlow.value.businessEmailAccount)

        business.performTextClearance()
        business.performTextInput("luc.martin@work.example.com")
        compose.onNodeWithText("[k3]").performClick()
        await { viewModel.personalInformationFlow.value.businessEmailAccount == "luc.martin@work.example.com" }
        // the save result takes the screen back to the overview, which shows the new address
        await { compose.onAllNodesWithText("luc.martin@work.example.com").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("luc.martin@work.example.com").assertIsDisplayed()
        // Unit gives the method a Unit result, as in emergencyContactIsAdded.
        Unit
    }

    @Test
    fun aCustomerWithoutABusinessEmailSavesAPersonalOne() = runBlocking {
        signIn("sophie.laurent@example.com")
        val viewModel = koin().get<PersonalInformationViewModel>()
        // A non-null lastName marks the personal information as loaded.
        await { viewModel.personalInformationFlow.value.lastName != null }
        val data = viewModel.personalInformationFlow.value
        assertEquals(null, data.businessEmailAccount)

        compose.setContent { Theme { PersonalInformationNavHost(viewModel) {} } }
        val title = listOfNotNull(data.civility, data.firstName, data.lastName).joinToString(" ")
        // The wait holds until the card's edit icon is on screen, since the screen fills in after
        // the data arrives.
        await { compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction() and hasAnySibling(hasText(title))).performClick()
        compose.waitForIdle()
        // the optional business address stays empty
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("sophie.laurent@example.com")
        compose.onNodeWithText("[k3]").performClick()
        await { viewModel.personalInformationFlow.value.personalEmailAccount == "sophie.laurent@example.com" }
    }

    @Test
    fun aTravelCompanionSaveRefusedForAMissingNameIsCorrectedAndSaved() = runBlocking {
        signIn("anna.jansen@example.com")
        val viewModel = koin().get<TravelCompanionViewModel>()
        await { viewModel.companionsFlow.value.isNotEmpty() && viewModel.loyaltyProgramFlow.value != null }
        // An existing companion is picked by first name. Its id is used below to tell an update
        // from an addition.
        val companion = viewModel.companionsFlow.value.first { it.firstName == "Pieter" }

        val strings = StringProvider(app)
        val screenKoin = koinApplication { modules(module { single { AppDateFormatter(strings) } }) }
        compose.setContent { KoinIsolatedContext(screenKoin) { Theme { TravelCompanionNavHost(viewModel) {} } } }
        // The card title is the salutation name, the first name and the last name.
        val title = listOf(companion.salutationName, companion.firstName, companion.lastName).joinToString(" ")
        compose.onNode(hasClickAction() and hasAnySibling(hasText(title))).performClick()
        compose.waitForIdle()
        // without a first name the save is refused
        compose.onNode(hasSetTextAction() and hasText("Pieter")).performTextClearance()
        // The button whose text contains [P] tries to save the empty name.
        compose.onNodeWithText("[P]", substring = true).performClick()
        compose.waitForIdle()
        // the form stays open for the user to correct it, and then saves
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Piet")
        compose.onNodeWithText("[P]", substring = true).performClick()
        // The same id now carries the corrected name, so the save updated the companion instead of
        // adding one.
        await { viewModel.companionsFlow.value.any { it.id == companion.id && it.firstName == "Piet" } }
    }

    @Test
    fun travelDocumentScreensListADocumentAndEditItsNumber() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<TravelDocumentViewModel>()
        await { viewModel.selectedCountry.value != null }
        // A null id adds a document of type ID with number IDFR4455.
        viewModel.saveTravelDocument(null, "ID", "luc", "martin", "M", "1980-03-02", "IDFR4455", "2031-05-01", "FR", "FR", false)
        await { viewModel.documents.value.any { it.number == "IDFR4455" } }
        val document = viewModel.documents.value.first { it.number == "IDFR4455" }

        compose.setContent { Theme { TravelDocumentNavHost(viewModel, finish = {}, onScanClicked = {}) } }
        // the customer's other documents may come first: the list scrolls to this one
        compose.onNodeWithText("IDFR4455").performScrollTo().assertIsDisplayed()
        // the card's edit icon opens the edition screen with the stored number
        val cardTitle = document.documentName + " (" + document.countryOfIssueName + ")"
        compose.onNode(hasClickAction() and hasAnySibling(hasText(cardTitle))).performClick()
        compose.waitForIdle()
        // Replaces the stored number in the field that holds it.
        compose.onNode(hasSetTextAction() and hasText("IDFR4455")).performTextReplacement("IDFR9988")
        compose.onNodeWithText("[P]", substring = true).performClick()
        // The document keeps its id and now has the new number.
        await { viewModel.documents.value.firstOrNull { it.id == document.id }?.number == "IDFR9988" }
        // back on the list, which shows the new number
        await { compose.onAllNodesWithText("IDFR9988").fetchSemanticsNodes().isNotEmpty() }
        // Unit gives the method a Unit result, as in emergencyContactIsAdded.
        Unit
    }

    @Test
    fun anAccessibilityServiceIsAddedOnceConsentIsGivenThenRemoved() = runBlocking {
        val login = signIn("anna.jansen@example.com")
        val session = sessionRepository(login)
        // The refresh gives the session the signed-in customer, which the view model uses.
        session.performRefresh(login.accessToken)
        // The trailing '/' is removed from the base URL passed to ApolloMobileComponent. The view
        // model is built here directly, not through Koin.
        val apollo = ApolloMobileComponent(app, PreferenceRepository(app), StubTravelConfig(server.baseUrl.trimEnd('/')), authorization, false)
        val viewModel = AccessibilityServicesViewModel(StringProvider(app), AccessibilityServicesInitData(), ApolloFeatureRepository(apollo),
            session, ProfileAccessibilityServicesGTMEventTracking(tracking))
        // The starting state: no consent yet, and loading has finished.
        await { viewModel.consentGiven.value == false && !viewModel.loading.value }
        viewModel.acceptConsent()
        await { viewModel.consentGiven.value == true && !viewModel.loading.value }

        // category, then service, then the service's details; the last step saves the need
        viewModel.startFlow()
        choose(viewModel, "Reduced mobility")
        choose(viewModel, "Wheelchair to the seat")
        // The last screen reached is the service's details.
        val details = viewModel.pwdFlowInfo.value.last()
        // false from onNextStep means there is no next screen, and this step saves the need.
        assertEquals(false, viewModel.onNextStep(details, null))
        // The saved need is the MOBILITY category with the single service WCHC.
        await { viewModel.handicapCategories.value?.map { it.code } == listOf("MOBILITY") && !viewModel.loading.value }
        assertEquals(listOf("WCHC"), viewModel.handicapCategories.value!!.single().ssrs!!.map { it.code })
        // The flow's screens are cleared once the need is saved.
        assertTrue(viewModel.pwdFlowInfo.value.isEmpty())

        viewModel.deleteHandicap(viewModel.handicapCategories.value!!.single())
        // After the delete the category list is empty and loading has finished.
        await { viewModel.handicapCategories.value?.isEmpty() == true && !viewModel.loading.value }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun theBusinessStateSheetListsTheStatesOfTheBusinessCountry() = runBlocking {
        signIn("luc.martin@example.com")
        val viewModel = koin().get<PersonalInformationViewModel>()
        // The wait covers the home address and the end of any loading before the state lists are
        // asked for.
        await { viewModel.addressesFlow.value.homeAddress != null && !viewModel.waitingFlow.value }
        // a home address in the United States and a business address in Canada
        viewModel.loadStateValueSet("US", isBusiness = false)
        viewModel.loadStateValueSet("CA", isBusiness = true)
        // The first value of each pair is the country code that list was loaded for.
        await { viewModel.countryStatesFlow.value.first == "US" && viewModel.stateValuesFlow.value.first == "CA" }

        compose.setContent {
            Theme {
                // The sheet starts fully expanded, so its items are laid out for the checks below.
                val sheet = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded, skipHalfExpanded = true)
                // The selector asks for business states, so the sheet must use the business list,
                // which was loaded for CA.
                ValueSetBottomSheetComposable(viewModel, sheet, Field.ValueSetSelector(ValueSetType.STATE_BUSINESS, R.string.z3)) { _, _ -> }
            }
        }
        compose.onNodeWithText("Ontario").assertExists()
        // No entry from the home country's list is shown.
        assertTrue(compose.onAllNodesWithText("Californi", substring = true).fetchSemanticsNodes().isEmpty())
    }

    /** Selects the radio item [text] of the flow's current screen and goes to the next one. */
    private fun choose(viewModel: AccessibilityServicesViewModel, text: String) {
        // The current screen is the last one in the flow info.
        val screen = viewModel.pwdFlowInfo.value.last()
        // The screen must hold exactly one radio group, and the item must match the text exactly.
        val group = screen.components.filterIsInstance<PWDFlowScreenComponent.RadioBtnGroup>().single()
        // Sets the group's selection directly instead of tapping it.
        group.selectedItem.value = group.items.single { it.text == text }
        // true from onNextStep means another screen follows, and that new last entry must be a
        // screen.
        assertTrue(viewModel.onNextStep(screen, null))
        assertTrue(viewModel.pwdFlowInfo.value.last() is PWDFlow.Screen)
    }

    /**
     * Binds the given session in the Koin application, so the view model uses that session.
     */
    private fun deleteMyAccountViewModel(session: SessionRepository) =
        koin(session).get<DeleteMyAccountViewModel>()

    /**
     * One recorder per test instance, bound into every Koin application the test builds.
     */
    private val tracking = RecordingFirebase()

    /** The profile module as the application starts it, with the repositories it takes from cul's modules. */
    private fun koin(session: ISessionRepository? = null) = koinApplication {
        // Builds a new Koin application on each call, so view models from separate calls share no
        // singletons.
        androidContext(app)
        modules(profileModule, getScanModule(), module {
            // Analytics go to the recorder, and the dispatcher provider's main-immediate
            // dispatcher is Dispatchers.IO.
            single<IFirebaseRepository> { tracking }
            single<DispatcherProvider> { IoDispatchers }
            single<IContextRepository> { unused() }
            single<IBrokerRepository> { unused() }
            // The session is bound only when one is passed. Otherwise this module binds no
            // ISessionRepository.
            if (session != null) single<ISessionRepository> { session }
        })
    }.koin

    /** Signs [email] in on the stand-in server; the customer component then acts for that customer. */
    private suspend fun signIn(email: String): LoginComponent {
        // Each sign-in starts a new login on the class's server and logs on with a code for the
        // e-mail.
        val login = stubSignIn(app, server)
        login.logon(stubAuthorizationCode(server, email))
        // From here the shared authorization, and so CustomerComponent, acts for this customer.
        signedIn = login.authorizationProvider
        connect()
        return login
    }

    /** Runs the main looper until [done] holds (the view models resume on it), for up to 5 s. */

    /** The device has a network that reaches the internet, as the view models check. */
    private fun connect() {
        // Gives the active network the INTERNET capability through Robolectric's shadows.
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Work the view models send to the main-immediate dispatcher runs on Dispatchers.IO.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }

    /**
     * Card, benefits, transactions and dashboard return null, and removeCard does nothing.
     */
    private object NoFlyingBlue : IFlyingBlueRepository {
        override suspend fun getAddToWalletUrl(cin: String, reference: String, provider: com.garneren.mobile.android.walletapi.internal.callable.WalletProvider) = TODO()
        override suspend fun removeCard(cin: String) {}
        override suspend fun getCard(cin: String, refresh: Boolean?) = null
        override suspend fun getBenefits(cin: String, refresh: Boolean?) = null
        override suspend fun getRetroClaim(cin: String, reference: String) = TODO()
        override suspend fun getTransactions(cin: String, count: Int, refresh: Boolean?) = null
        override suspend fun getDashboard(cin: String, refresh: Boolean?): Dashboard? = null
    }

    /**
     * Only sendEventLegacy records anything, as pairs of event name and parameters. Every other
     * call is dropped.
     */
    private class RecordingFirebase : IFirebaseRepository {
        val legacy = mutableListOf<Pair<String, Map<String, Any>>>()
        override fun setUserProperty(propertyKey: String, value: String?) {}
        override fun setUserParams(params: UserParams) {}
        override fun sendEventLegacy(eventName: String, params: Map<String, Any>, errorEvent: ErrorEvent?, enableMMP: Boolean) { legacy += eventName to params }
        override fun sendMMPInAppEvent(eventName: String, params: Map<String, Any>) {}
        override fun setUserProperties(properties: Map<String, String?>) {}
        override fun sendPageViewEvent(params: PageViewProductParams, errorEvent: ErrorEvent?, enableMMP: Boolean) {}
        override fun sendGTMEvent(eventName: String, eventParams: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) {}
        override fun sendEvent(eventName: String, params: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) {}
    }

    private companion object {
        /**
         * Started on first use, once for the whole class. The property set before the class and
         * every test use this same server.
         */
        val server: StubServer by lazy { StubServer().start() }

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @org.junit.BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // Sets the system property that holds the app's base URL to this server's URL before
            // any test runs.
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }
        /**
         * The login whose tokens the shared authorization forwards. Each test sets it when it
         * signs in.
         */
        var signedIn: ITravelApiAuthorizationProvider? = null
        val authorization = object : ITravelApiAuthorizationProvider {
            // With no login set, the access token is an empty string and the refresh token is
            // null. A refresh needs a login to be set.
            override fun getAccessToken() = signedIn?.getAccessToken() ?: ""
            override fun getRefreshToken() = signedIn?.getRefreshToken()
            override fun refreshAccessToken(authorizationInError: String) = signedIn!!.refreshAccessToken(authorizationInError)
        }
    }
}
