/*
 * Tests contact us in two layers. The view-model tests build ContactUsViewModel directly over
 * ContactUsComponent, which talks to a StubServer made for each test instance. They use a
 * signed-out session, a real ContextRepository and an analytics proxy that records each call as
 * its method name and first argument. They read LiveData by polling it. The activity tests run
 * under StartApplication, which reaches a second server named once per class through a system
 * property. They open ContactUsActivity, lay out each RecyclerView by hand, tap rows found by
 * their text and check the next activity started. Closing the server before the view model is
 * built drives the error path.
 */
package com.tornetec.android.totoro.contacts

import android.app.Application
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.cul.config.IContextRepository
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.ai_assistant.AiAssistantActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.test.await as awaitUntil
import com.tornetec.android.totoro.contacts.fragment.ContactUsSubTopicDetailsFragment
import com.tornetec.android.totoro.contacts.fragment.ContactUsSubTopicFragment
import org.junit.BeforeClass
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DefaultDispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.cid.entity.AccessToken
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.SessionAPI
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.contact.ContactUsComponent
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.contacts.adapter.ContactUsSubTopicDetailsAdapter
import com.garneren.mobile.android.ui.base.components.CallbackFieldView
import com.tornetec.android.totoro.contacts.analytics.ContactUsEventTracking
import com.tornetec.android.totoro.contacts.analytics.ContactUsGTMEventTracking
import com.tornetec.android.totoro.contacts.analytics.usecase.ContactUsEventTrackingParamUseCase
import com.tornetec.android.totoro.contacts.data.ContactUsSubTopicDetailsInfoDataItem
import com.tornetec.android.totoro.contacts.data.ContactUsTopicInfoDataItem
import com.tornetec.android.totoro.contacts.enums.SelfServicesItemTypeEnum
import com.tornetec.android.totoro.contacts.viewmodel.ContactUsViewModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.usecase.ContactUsSupportEventParamUseCase
import com.tornetec.android.totoro.test.awaitValue
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Contact us against the stand-in server: topics and banners on opening, then a topic's
 * sub-topics and the contact details of a sub-topic for the chosen country. From the program's
 * start, the contact screen as the support sheet opens it calls the number of the sub-topic
 * picked, and its assistant block's start chat opens the assistant's chat, where a question sent
 * gets the stand-in assistant's answer.
 */
@RunWith(RobolectricTestRunner::class)
class ContactUsViewModelTest {
    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // Set before any test of the class runs, so StartApplication reads this address when
            // it starts under the activity tests.
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    /**
     * The rule sets no content of its own; it finds Compose nodes inside activities that
     * Robolectric launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Serves only the view models built by viewModel(); the activity tests use the server named in
     * the companion.
     */
    private val server = StubServer().start()
    private val events = mutableListOf<String>()
    /**
     * Every analytics call returns null and adds one line to events, such as "sendEvent
     * contact_action…" when the first argument prints that way.
     */
    private val analytics = Proxy.newProxyInstance(
        IFirebaseRepository::class.java.classLoader, arrayOf(IFirebaseRepository::class.java)
    ) { _, method, args -> events += "${method.name} ${args?.firstOrNull()}"; null } as IFirebaseRepository

    /**
     * An empty user and a null session make every screen behave as signed out. loginEntryPoint and
     * performLogon throw, so any path that reaches login fails loudly.
     */
    private object SignedOut : ISessionRepository {
        override val user = User()
        override val userState: StateFlow<User> = MutableStateFlow(User())
        override val sessionState: StateFlow<SessionAPI?> = MutableStateFlow(null)
        override val loginEntryPoint: LoginEntryPoint get() = error("not used")
        override fun setEntryPoint(entry: LoginEntryPoint) {}
        override val sessionId = "session"
        override suspend fun performLogon(authorizationCode: String): AccessToken = error("not used")
        override suspend fun performRefresh() {}
        /**
         * Refresh hands the token back unchanged.
         */
        override suspend fun performRefresh(accessToken: AccessToken): AccessToken = accessToken
        override suspend fun performLogout() {}
    }

    @After
    fun stop() = server.close()

    /**
     * DefaultDispatcherProvider gives real dispatchers, so LiveData values arrive later and are
     * waited for with await.
     */
    private fun viewModel() = ContactUsViewModel(
        ContactUsComponent(app, StubTravelConfig(server.baseUrl), stubAuthorization(app, server)),
        SignedOut,
        ContextRepository(app, app, ContextSharedPreferences(app, PreferenceRepository(app)), PointOfSalesDataSource(app)),
        ContactUsEventTracking(analytics, ContactUsEventTrackingParamUseCase()),
        ContactUsGTMEventTracking(analytics),
        ContactUsSupportEventTracking(analytics, ContactUsSupportEventParamUseCase()),
        DefaultDispatcherProvider()
    )

    /**
     * Polls data.value until until holds; by default that is the first non-null value.
     */
    private fun <T> await(data: LiveData<T>, until: (T?) -> Boolean = { it != null }): T? = awaitValue(read = { data.value }, done = until)

    @Test
    fun topicsOpenWithServiceInformationBannersAndTheAssistantBlockFirst() {
        val items = await(viewModel().topicsLiveData)!!

        assertEquals(ContactUsTopicInfoDataItem.ServiceInformation, items[0])
        // The second item must be a banner; the cast fails the test for any other kind.
        assertEquals("Baggage", (items[1] as ContactUsTopicInfoDataItem.NotificationBanner).banner.title)
        // The topic the assistant handles moves to its block and is not listed twice.
        assertEquals(listOf("BAGGAGE"), (items[2] as ContactUsTopicInfoDataItem.AiAssistantTopicInformation).aiAssistantTopicList.map { it.code })
        // Every item after the assistant block is cast to TopicInformation, so any other kind
        // there fails the test, and BAGGAGE must not appear again.
        assertEquals(listOf("BOOKING"), items.drop(3).map { (it as ContactUsTopicInfoDataItem.TopicInformation).topicItem.code })
    }

    @Test
    fun aSubTopicShowsTheContactDetailsOfTheChosenCountry() {
        val viewModel = viewModel()
        await(viewModel.topicsLiveData)
        viewModel.setTopicCode("BAGGAGE")
        // Read without waiting: after the topics have loaded, setTopicCode publishes the
        // sub-topics at once.
        assertEquals("Baggage", viewModel.subTopicLiveData.value!!.subTopicTitle)
        assertEquals(listOf("DELAYED_BAGGAGE"), viewModel.subTopicLiveData.value!!.subTopics.map { it.code })

        viewModel.setSubTopicCode("DELAYED_BAGGAGE")
        // Sub-topic, country code and name are all set before loadSubTopicDetail, which uses them
        // for the request and for the country row.
        viewModel.setCountryCode("NL")
        viewModel.setCountryName("Netherlands")
        viewModel.loadSubTopicDetail()
        val rows = await(viewModel.subTopicDetailsLiveData)!!

        assertEquals("Delayed baggage", (rows[0] as ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsHeader).headerTitle)
        // single() fails the test unless there is exactly one country-selection row.
        val country = rows.filterIsInstance<ContactUsSubTopicDetailsInfoDataItem.SubTopicCountrySelectionInfo>().single()
        assertEquals(true to "Netherlands", country.showCountrySelection to country.selectedCountry)
        assertEquals(listOf("+31 20 000 0001"), rows.filterIsInstance<ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsPhone>().map { it.phoneNumbersItem.phoneNumber })
        assertEquals(listOf("WHATSAPP"), rows.filterIsInstance<ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsSocialMedia>().map { it.socialMediaItem.type })
        // Ticket offices are asked for only by their own sub-topics.
        assertTrue(rows.none { it is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsTicketOffice })

        // Counts taps on the country row, the only listener call this test checks.
        var countrySelections = 0
        // The phone row lists the languages spoken on that number and its opening hours (no 24/7 label).
        val adapter = ContactUsSubTopicDetailsAdapter(object : ContactUsSubTopicDetailsAdapter.OnContactUsSubTopicDetailsClickListener {
            override fun onPhoneNumberClick(phone: String) {}
            override fun onSocialMediaClick(path: String, type: String) {}
            override fun onLinkClick(url: String) {}
            override fun onCountrySelectionClick() { countrySelections++ }
            override fun onSelfServiceClick(phone: String, type: SelfServicesItemTypeEnum) {}
        })
        // The rows from the view model are bound by the adapter as the screen would bind them.
        adapter.setSubTopicDetailsData(rows)
        val phoneRow = rows.indexOfFirst { it is ContactUsSubTopicDetailsInfoDataItem.SubTopicDetailsPhone }
        // The holder is made for the view type of the phone row, so it inflates that row's own
        // layout.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(phoneRow))
        adapter.onBindViewHolder(holder, phoneRow)
        assertEquals("English, Dutch", holder.itemView.findViewById<TextView>(R.id.spoken_languages).text.toString())
        assertEquals(View.GONE, holder.itemView.findViewById<TextView>(R.id.twenty_four_by_seven).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.opening_hour_recycler_view).visibility)
        // The country row shows the chosen country in its field; a tap on it asks for another.
        val countryRow = rows.indexOf(country)
        val countryHolder = adapter.onCreateViewHolder(FrameLayout(app), adapter.getItemViewType(countryRow))
        adapter.onBindViewHolder(countryHolder, countryRow)
        val field = countryHolder.itemView.findViewById<CallbackFieldView>(R.id.country_field)
        assertEquals("Netherlands", field.value)
        // Tapping the field's edit text must reach onCountrySelectionClick exactly once.
        field.editText!!.performClick()
        assertEquals(1, countrySelections)

        // A tapped link opens and is reported as an online form with its topic and sub-topic.
        viewModel.handleLinkClick(app, "https://example.invalid/form", SelfServicesItemTypeEnum.URL)
        // The link is published as a Uri for the screen to open.
        assertEquals(Uri.parse("https://example.invalid/form"), viewModel.redirectionUriLiveData.value)
        // Reporting is checked only through the recorded analytics calls.
        assertTrue(events.any { it.startsWith("sendEvent contact_action") })
    }

    @Test
    fun anUnknownTopicPublishesNoSubTopics() {
        val viewModel = viewModel()
        await(viewModel.topicsLiveData)
        viewModel.setTopicCode("LOST_PET")
        // An unknown topic code leaves subTopicLiveData unset instead of publishing an empty list.
        assertNull(viewModel.subTopicLiveData.value)
    }

    @Test
    fun aServerFailureIsPublishedAsAnErrorAndEndsTheWaiting() {
        // Closed before the view model is built, so its first topic request already fails.
        server.close()
        val viewModel = viewModel()

        assertTrue(await(viewModel.errorLiveData) != null)
        // The wait for false shows that the loading flag is cleared after the failure, not merely
        // that it was set.
        assertEquals(false, await(viewModel.waitingLiveData) { it == false })
        // No topics are published when loading fails.
        assertNull(viewModel.topicsLiveData.value)
    }

    /** The contact screen as the support sheet's contact us opens it, its topics laid out on a screen. */
    private fun openContactUs(): Pair<ContactUsActivity, RecyclerView> {
        // Opened with the HOME_PAGE entry point, as the support sheet opens it.
        val activity = Robolectric.buildActivity(ContactUsActivity::class.java,
            ContactUsActivity.createIntent(app, entryPointType = ContactUsBottomSheetEntryPointScreenType.HOME_PAGE)).setup().get()
        val topics = activity.findViewById<RecyclerView>(R.id.contact_us_topic_recycler)
        // Topics load after setup, so the wait runs until the adapter holds at least one item.
        awaitUntil({ "no topics" }) { (topics.adapter?.itemCount ?: 0) > 0 }
        // Laid out before returning, so row() finds child views to search.
        return activity to topics.also { layOut(it) }
    }

    /** The host draws no frame by itself: a list is laid out as the screen would be. */
    private fun layOut(list: RecyclerView) {
        // Exact 1080×4000 specs make RecyclerView create children only for rows that fit in 4000
        // pixels; rows beyond that cannot be found by row().
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    /**
     * True when this view, or any view below it, is a TextView whose whole text equals text.
     */
    private fun View.shows(text: String): Boolean = (this is TextView && this.text.toString() == text) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    /**
     * Returns the first laid-out child that shows text, and throws if none does.
     */
    private fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }.first { it.shows(text) }

    @Test
    @Config(application = StartApplication::class)
    fun aSubTopicsNumberIsCalledWhenTapped() {
        // The country comes from the app's own IContextRepository in Koin, so the screens ask for
        // NL details.
        GlobalContext.get().get<IContextRepository>().applyCountry(app, "NL")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        // The telephony feature and CALL_PHONE permission let the phone tap end in an ACTION_CALL
        // intent, which the test expects.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val (activity, topics) = openContactUs()

        topics.row("Booking").performClick()
        // Idling the main looper runs the fragment transaction the tap started, so the sub-topic
        // fragment exists.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one sub-topic fragment is attached.
        val subTopics = activity.supportFragmentManager.fragments.filterIsInstance<ContactUsSubTopicFragment>().single().requireView().findViewById<RecyclerView>(R.id.subtopics_recycler)
        layOut(subTopics)
        subTopics.row("Change my booking").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val details = activity.supportFragmentManager.fragments.filterIsInstance<ContactUsSubTopicDetailsFragment>().single().requireView().findViewById<RecyclerView>(R.id.subtopics_recycler)
        // Lays the list out again on every poll, because the details arrive after the fragment
        // appears.
        awaitUntil({ "no phone row" }) { layOut(details); (0 until details.childCount).any { details.getChildAt(it).shows("+31 20 000 0002") } }

        // The tap goes to the number's own view inside the row, not to the row itself.
        details.row("+31 20 000 0002").findViewById<TextView>(R.id.phone_number).performClick()
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The call goes to the number shown, prefixed with tel:.
        assertEquals(Uri.parse("tel:+31 20 000 0002"), call.data)
    }

    @Test
    @Config(application = StartApplication::class)
    fun theAssistantBlocksStartChatOpensTheAssistantsChat() {
        val (activity, topics) = openContactUs()
        // Signed out, the list opens on the login row with its text.
        assertTrue(topics.getChildAt(0).shows(app.getString(R.string.contactus_login_text)))

        // The start-chat button is a Compose node inside the assistant block, found by its string
        // resource.
        compose.onNodeWithText(app.getString(R.string.contact_ai_assistant_modal_button)).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(AiAssistantActivity::class.java.name, chat.component?.className)

        // In the chat, a question typed and sent gets the stand-in assistant's answer.
        Robolectric.buildActivity(AiAssistantActivity::class.java, chat).setup()
        // The greeting must arrive before anything is typed.
        awaitUntil({ "no greeting" }) { compose.onAllNodes(hasText("Hello", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The chat screen must have exactly one text field, or onNode fails.
        compose.onNode(hasSetTextAction()).performTextInput("How much baggage can I take?")
        // Picks the clickable node with a sibling that holds the text field, which is the send
        // control next to the input.
        compose.onNode(hasClickAction() and hasAnySibling(hasAnyDescendant(hasSetTextAction()))).performClick()
        // Passes once any node shows the answer text "23 kg".
        awaitUntil({ "no answer" }) { compose.onAllNodes(hasText("23 kg", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}
