/*
 * Builds the account hub screen shown to a signed-out user: a backdrop image, a logo and title
 * header, contact and settings icons in the top-end corner, and a bottom-anchored block with a
 * benefits card and two buttons. AccountHubScreen gets LogonViewModel from Koin, collects its
 * accountHubState as lifecycle-aware state and passes that model to the private AccountHub layout
 * inside AeroTheme. Taps travel from the buttons and icons into a nullable IAccountHubListener
 * built in AccountHubScreen. That listener records a tracking call on the view model first, then
 * either calls onLoginClick or starts another activity. The private composables only read the
 * model and forward clicks.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.dashboard.screens.options.OptionsActivity
import com.tornetec.android.totoro.logon.IAccountHubListener
import com.tornetec.android.totoro.logon.model.AccountHubModel
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel

/**
 * Composable function for displaying the AccountHub screen using Jetpack Compose.
 *
 * @param onLoginClick Lambda function to be invoked when the user clicks on the "Create Account" or "Login" button.
 * The lambda passes a boolean value indicating whether the user clicked on the "Create Account" button (true) or the "Login" button (false).
 */
@Composable
fun AccountHubScreen(
    onLoginClick: (isSignup: Boolean) -> Unit
) {
    // koinViewModel returns the instance held by the nearest ViewModelStoreOwner, so the same view
    // model survives recomposition and configuration changes.
    val logonVm: LogonViewModel = koinViewModel()
    // Captured so the listener below can build intents and start ContactUsActivity and
    // OptionsActivity.
    val context = LocalContext.current

    // The landing event is sent through the view model's trackGtmEvent; ComposeAnalytics decides
    // when the callback runs.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { logonVm.trackGtmEvent() }
    )

    /**
     * {@link IAccountHubListener} implementation to handle click events for various actions.
     */
    val accountHubListener = object : IAccountHubListener {
        // Tracking runs before navigation; onLoginClick(true) tells the caller the user chose to
        // create an account.
        override fun onCreateAccountClick() {
            logonVm.trackEnrollmentClick()
            onLoginClick(true)
        }

        // Records a tracking event on the view model, then starts ContactUsActivity with the
        // intent its createIntent builds from the captured context.
        override fun onContactUsClick() {
            logonVm.trackProfileMenuDisplay()
            context.startActivity(ContactUsActivity.createIntent(context))
        }

        // Records a tracking event, then opens OptionsActivity using the intent from its
        // newIntent.
        override fun onSettingsClick() {
            logonVm.trackProfileMenuAction()
            context.startActivity(OptionsActivity.newIntent(context))
        }

        // Passing false tells the caller the user chose to log in to an existing account rather
        // than sign up.
        override fun onConnectClick() {
            logonVm.trackLoginDismiss()
            onLoginClick(false)
        }
    }

    // Collection runs only while the lifecycle is at least STARTED; until the first emission the
    // screen renders a default AccountHubModel(). Each new value read through the delegate
    // triggers recomposition.
    val accountHubModel: AccountHubModel by logonVm.accountHubState.collectAsStateWithLifecycle(initialValue = AccountHubModel())
    AeroTheme {
        AccountHub(model = accountHubModel, listener = accountHubListener)
    }
}

/**
 * Renders one row per entry of benefitsItems, in list order; an empty list still draws the padded
 * card, just with no rows.
 */
@Composable
private fun BenefitListCard(model: AccountHubModel) {
    AppCard(
        content = {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.padding16)
                    .automationTag("account_hub_tag_checklist_info_card"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                model.benefitsItems.forEach { benefitModel ->
                    BenefitListItemView(benefitModel)
                }
            }
        }
    )
}

/**
 * Each row shows the item's icon tinted with the accent colour, followed by its title. titleId
 * must be a valid string resource, or stringResource throws when the row is composed.
 */
@Composable
private fun BenefitListItemView(benefitModel: AccountHubModel.AccountHubModelBenefitListItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AeroPaddings.padding8)
            .automationTag("account_hub_tag_checklist_info_card_row"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIconSquare(
            resId = benefitModel.iconRes,
            modifier = Modifier
                .padding(end = AeroPaddings.padding8)
                .automationTag("account_hub_tag_checklist_info_check_image"),
            color = TrinityTheme.aeroColors.content.accent
        )
        AppText(
            modifier = Modifier.automationTag("account_hub_tag_checklist_info_content"),
            text = stringResource(benefitModel.titleId),
        )
    }
}

/**
 * Box draws its children in order, so the backdrop image sits at the bottom and the header, icons
 * and action block are drawn over it. With a null listener every tap is ignored, because all calls
 * go through listener?.
 */
@Composable
private fun AccountHub(model: AccountHubModel, listener: IAccountHubListener? = null,) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
    ) {
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(id = model.accountHubBackImage),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .automationTag("account_hub_tag_back_image"),
            contentScale = ContentScale.FillHeight
        )

        // Both children are BoxScope extensions so they can call align against this Box: the
        // header stays at the top and the actions at the bottom.
        AccountHubAppBar(listener = listener)
        AccountHubActionView(model,listener = listener)
    }
}

/**
 * wrapContentSize plus BottomCenter alignment keeps the list only as tall as its content and pins
 * it to the bottom of the screen, over the backdrop.
 */
@Composable
private  fun BoxScope.AccountHubActionView(
    model: AccountHubModel,
    listener: IAccountHubListener? = null,
) {
    LazyColumn(
        modifier = Modifier
            .wrapContentSize()
            .align(Alignment.BottomCenter)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The card and both buttons form a single lazy item, so they are always composed and
        // scrolled together.
        item {
            BenefitListCard(model)
            // The vertical padding on this button also provides the gap between the benefits card
            // above and the login button below.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AeroPaddings.padding16)
                    .automationTag("account_hub_tag_create_account"),
                text = stringResource(R.string.login_create_account),
                style = AppButtonStyle.PRIMARY,
                onClick = {
                    listener?.onCreateAccountClick()
                }
            )
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("account_hub_tag_login"),
                text = stringResource(R.string.login_connect),
                style = AppButtonStyle.TERTIARY,
                onClick = { listener?.onConnectClick() }
            )
        }
    }
}

/**
 * Emits two siblings into the parent Box: a full-size header column and an icon row aligned
 * top-end. Both apply statusBarsPadding so their content starts below the status bar.
 */
@Composable
private fun BoxScope.AccountHubAppBar(listener: IAccountHubListener? = null) {

    // The labels are resolved here because stringResource is composable and cannot be called
    // inside the non-composable semantics lambdas below.
    val contentDescriptionContact =
        stringResource(id = R.string.a11y_top_bar_contact_us)

    val actionLabelContact =
        stringResource(id = R.string.a11y_top_bar_contact_us_action)

    val contentDescriptionSettings =
        stringResource(id = R.string.a11y_top_bar_settings)

    val actionLabelSettings =
        stringResource(id = R.string.a11y_top_bar_settings_action)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is decorative (null contentDescription); the headline below carries the
        // screen's readable title.
        Image(
            painter = painterResource(id = R.drawable.ic_accounthub_flyingblue),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally)
        )
        // Align Start overrides the column's centred horizontal alignment, so only the title is
        // left-aligned under the centred logo.
        AppText(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .align(Alignment.Start)
                .automationTag("account_hub_tag_fb_benefit_title"),
            text = stringResource(R.string.profile_onboarding_title),
            color = TrinityTheme.aeroColors.content.primary,
            type = AeroTextType.Headline.LG
        )
    }
    // Contact and settings actions in the top end corner
    Row(
        modifier = Modifier
            .statusBarsPadding()
            .align(Alignment.TopEnd)
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = AeroPaddings.padding8
            ),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIconSquare(
            resId = R.drawable.icon_contact,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // mergeDescendants = false keeps this icon a separate accessibility node, with
                    // its own description, rather than merging it into a parent.
                    contentDescription = contentDescriptionContact
                    // Only the spoken action label is set here (action = null); the actual tap is
                    // handled by the onClick passed to AppIconSquare.
                    onClick(
                        label = actionLabelContact,
                        action = null
                    )
                }
                .automationTag("account_hub_tag_contact_button"),
            color = TrinityTheme.aeroColors.content.primary,
            onClick = {listener?.onContactUsClick()}
        )
        AppIconSquare(
            resId = R.drawable.icon_settings,
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    // Same pattern as the contact icon: the description and action label come from
                    // the settings strings resolved above.
                    contentDescription = contentDescriptionSettings
                    onClick(
                        label = actionLabelSettings,
                        action = null
                    )
                }
                .automationTag("account_hub_tag_settings_button"),
            color = TrinityTheme.aeroColors.content.primary,
            onClick = {listener?.onSettingsClick()}
        )
    }
}
