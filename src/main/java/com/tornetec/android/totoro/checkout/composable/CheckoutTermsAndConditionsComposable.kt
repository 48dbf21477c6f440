/*
 * Renders the checkout terms row: a checkbox beside a two-line expandable text whose sentence and
 * tappable spans are built from the link map in the successful order-details state. The label
 * joins a flight-product paragraph, shown only for flight products, and an ancillary-products
 * sentence. Each part lists only the links the data provides. Legal and ancillary links open their
 * URL through the platform URI handler, legal ones also report their field to the screen's event
 * callback, and the pricing-conditions span only emits an event. When a successful state yields an
 * empty label, no row is drawn and acceptance is reported on its own.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink

import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedExpandableText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.data.CheckoutPaymentLegalLink
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

import org.koin.compose.koinInject

/**
 * All output leaves through checkoutEvent; checked is owned by the caller and only read here, so
 * the box changes state only after the caller passes a new value back in.
 */
@Composable
fun CheckoutTermsAndConditionsComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isLoading: Boolean,
    checked: Boolean,
    orderDetailsUiState: CheckoutOrderDetailsUiState,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) {
    // Non-success states map to null, which makes the label empty; remember is keyed on the state
    // object, so a new state instance rebuilds the derived value.
    val orderDetailsData by remember(orderDetailsUiState) {
        derivedStateOf { orderDetailsUiState.extractSuccessData() }
    }

    // Rebuilt on every composition because it reads string resources, the market and composition
    // locals; it is empty for null data, or for a non-flight order with no ancillary link carrying
    // an href.
    val termsAndConditionsAnnotatedLabel = getTermsAndConditionsAnnotatedLabel(
        data = orderDetailsData,
        checkoutEvent = checkoutEvent
    )

    // Null data also gives an empty label but falls through to the row, so loading and failure
    // states show the checkbox (shimmering while isLoading) with an empty description instead of
    // auto-accepting.
    if (termsAndConditionsAnnotatedLabel.isEmpty() && orderDetailsData != null) {
        // When checkbox is not displayed we consider it has been selected
        LaunchedEffect(orderDetailsData) {
            // Keyed on the data, so the acceptance event fires once per new order-details object
            // rather than on every recomposition.
            checkoutEvent.invoke(CheckoutScreenEvents.OnTermsCheckBoxSelected(true))
        }
    } else {
        // The same Dynatrace name modifier is attached to the row, checkbox and text so
        // interactions on any of them are reported under this composable's name.
        Row(
            modifier
                .then(DTFunctionNameModifier("CheckoutTermsAndConditionsComposable"))
                .fillMaxWidth()
                .shimmer(isLoading)
                .automationTag("${automationTagPrefix}_wrapper"),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The remembered handler is rebuilt whenever checked changes, so it always negates the
            // value the caller most recently passed in.
            appCheckBox(
                modifier = Modifier
                    .then(DTFunctionNameModifier("CheckoutTermsAndConditionsComposable"))
                    .automationTag("${automationTagPrefix}_checkbox"),
                checked = checked,
                onCheckedChange = remember(checkoutEvent, checked) {
                    { isChecked: Boolean -> onTermsCheckBoxChanged(checkoutEvent, checked, isChecked) }
                }
            )

            AppAnnotatedExpandableText(
                modifier = Modifier
                    .then(DTFunctionNameModifier("CheckoutTermsAndConditionsComposable"))
                    .automationTag("${automationTagPrefix}_checkbox_description")
                    .padding(start = AeroPaddings.padding12),
                text = termsAndConditionsAnnotatedLabel,
                maxLines = 2,
                color = TrinityTheme.aeroColors.text.primary,
                type = AeroTextType.Body.SM.Regular,
            )
        }
    }
}

/**
 * Sends the inverse of the caller's checked value and does not use the value the checkbox reports;
 * e.g. checked=true sends OnTermsCheckBoxSelected(false).
 */
private fun onTermsCheckBoxChanged(
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    checked: Boolean,
    it: Boolean
) {
    val event = CheckoutScreenEvents.OnTermsCheckBoxSelected(!checked)
    checkoutEvent.invoke(event)
}

/**
 * Returns the order details only for the Success variant and null for every other state.
 */
private fun CheckoutOrderDetailsUiState.extractSuccessData(): CheckoutOrderDetailsData? =
    (this as? CheckoutOrderDetailsUiState.Success)?.orderDetails

/**
 * Appending the two AnnotatedStrings keeps each one's spans at shifted offsets, so the ancillary
 * links stay aligned after the flight paragraph; null data yields an empty string.
 */
@Composable
private fun getTermsAndConditionsAnnotatedLabel(
    data: CheckoutOrderDetailsData?,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
) = buildAnnotatedString {
    data?.let {
        if (it.isFlightProduct) {
            append(buildFlightProductTermsAnnotatedLabel(it, checkoutEvent))
        }
        append(buildAncillaryProductsAnnotatedLabel(it))
    }
}


@Composable
private fun buildFlightProductTermsAnnotatedLabel(
    data: CheckoutOrderDetailsData,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
): AnnotatedString {
    // Récupération du marché actuel
    val context: IContextRepository = koinInject()
    // The market code picks the market-specific link label and sentence; only CL, CO and KR get
    // dedicated resources below.
    val marketCode = context.market

    // The legal notice entry also accepts the impTravelInfo key as a fallback when the legalNotice
    // key is missing.
    return buildAnnotatedString {
        // Define all supported legal links
        val supportedLegalLinks = listOf(
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.legalNotice",
                apiFieldFallback = "termsAndConditions.FLIGHT_PRODUCT.impTravelInfo",
                labelResId = R.string.checkout_legal_notice
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.conditionsOfCarriage",
                labelResId = R.string.checkout_general_condition_carriage
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.conditionsOfSale",
                labelResId = R.string.checkout_general_condition_sales
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.legalMarketNotice",
                labelResId = when (marketCode) {
                    "CL" -> R.string.checkout_terms_conditions_cl_link_label
                    "CO" -> R.string.checkout_terms_conditions_co_link_label
                    "KR" -> R.string.checkout_terms_conditions_ko_link_label
                    else -> R.string.checkout_legal_notice // fallback
                }
            ),
        )

        // Filter links present in API response
        val availableLinks = supportedLegalLinks.filter { link ->
            data.links[link.apiField] != null
                || (link.apiFieldFallback?.let {
                // A link counts when its primary key has an entry, or else its fallback key does;
                // the entry's href is not checked here, and AddLegalLinkSpan later leaves entries
                // without one unlinked.
                data.links[it] != null
            } ?: false)
        }

        // Build paragraph
        val textPreFare = buildString {
            // Add available links labels
            val filteredAvailableLinks = availableLinks.filter { it.apiField != "termsAndConditions.FLIGHT_PRODUCT.legalMarketNotice" }
            // Lists labels of every available link except the market notice, which gets its own
            // sentence; e.g. labels A and B give "A, B and P. " with P the pricing-conditions
            // text, and with no labels the string starts with " and P. ".
            filteredAvailableLinks.forEachIndexed { index, link ->
                append(stringResource(link.labelResId))
                // Add comma separator except for last link
                if (index < filteredAvailableLinks.lastIndex) {
                    append(", ")
                }
            }

            // Add "and" before custom link
            append(" ${stringResource(R.string.generic_and)} ")
            // Add custom link label
            append(stringResource(R.string.checkout_pricing_conditions))
            append(". ")

            // Récupération du lien de l'article spécifique (Legal notice)
            val linkMarketNotice = availableLinks.find { it.apiField == "termsAndConditions.FLIGHT_PRODUCT.legalMarketNotice" }

            // This sentence is only added when the API returned the market notice link and the
            // market is CL, CO or KR. For any other market no span is added for this link.
            linkMarketNotice?.let { linkDecl -> // Le bloc est exécuté seulement si 'linkMarketNotice' n'est pas null
                val text = when (marketCode) {
                    "CL" -> R.string.checkout_terms_conditions_cl_label
                    "KR", "CO" -> R.string.checkout_terms_conditions_ko_co_label
                    else -> {
                        // Other markets get no sentence, so the market notice label is never
                        // written into the text for them.
                        null
                    }
                }
                // The market sentence takes the market link's label as its format argument, which
                // places that label inside the text where AddLegalLinkSpan can find it.
                text?.let { labelResId ->
                    append(
                        stringResource(
                            labelResId,
                            stringResource(linkDecl.labelResId)
                        )
                    )
                    append(". ")
                }
            }
        }

        // Construct final text
        val fullText = stringResource(R.string.bf_checkout_general_tkt_conditions, textPreFare)

        // Append to annotated string
        append(fullText)

        // Add links with annotations
        availableLinks.forEach { link ->
            if (link.apiField == "termsAndConditions.FLIGHT_PRODUCT.legalMarketNotice" && marketCode !in listOf("CL", "CO", "KR")) return@forEach
            // Each span lands on the first occurrence of the link's label in fullText. Outside CL,
            // CO and KR the market notice label falls back to the legal notice text, so without
            // the skip above it would link the legal notice words to the market notice URL.
            AddLegalLinkSpan(
                builder = this,
                text = fullText,
                data = data,
                link = link,
                onLinkClicked = { apiField ->
                    val event = CheckoutScreenEvents.OnLinksClicked(field = apiField)
                    checkoutEvent.invoke(event)
                }
            )
        }

        // Add pricing conditions link (special case)
        val pricingText = stringResource(R.string.checkout_pricing_conditions)
        // Only the first occurrence is linked, so if the surrounding resource text already
        // contains the pricing label earlier, the span lands there.
        val pricingStart = fullText.indexOf(pricingText)
        // A result of -1 means the label is absent, and no pricing span is added.
        if (pricingStart != -1) {
            val pricingEnd = pricingStart + pricingText.length
            // A Clickable rather than a Url annotation: no URI is opened, only
            // OnClickFareConditions is sent, and the span is coloured but not underlined, unlike
            // the legal links.
            addLink(
                clickable = LinkAnnotation.Clickable(
                    tag = "fare_conditions",
                    styles = TextLinkStyles(
                        style = SpanStyle(color = TrinityTheme.aeroColors.text.primary)
                    ),
                    linkInteractionListener = {
                        checkoutEvent.invoke(CheckoutScreenEvents.OnClickFareConditions)
                    }
                ),
                start = pricingStart,
                end = pricingEnd
            )
        }
    }
}

/**
 * Builds annotated string for ancillary products terms and conditions.
 */
@Composable
private fun buildAncillaryProductsAnnotatedLabel(
    data: CheckoutOrderDetailsData
): AnnotatedString {
    // Unlike the flight filter, a link counts only when the resolved entry has a non-null href, so
    // every item that passes is actually written out below.
    return buildAnnotatedString {
        // Define all supported ancillary link
        val supportedAncillaryLinks = listOf(
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.BAGGAGE_PRODUCT",
                labelResId = R.string.bf_ancillary_product_baggage
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.SEAT_PRODUCT",
                labelResId = R.string.bf_ancillary_product_seat
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.PAID_UPGRADE_PRODUCT",
                labelResId = R.string.bf_ancillary_product_paid_upgrade
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.PESA_PRODUCT",
                labelResId = R.string.checkout_general_conditions_pesa_product
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.MEAL_PRODUCT",
                labelResId = R.string.bf_ancillary_product_meal
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.LOUNGE_PRODUCT",
                labelResId = R.string.bf_ancillary_product_lounge
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.INSURANCE_PRODUCT",
                labelResId = R.string.bf_ancillary_product_insurance
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.ENVIRONMENTAL_PRODUCT",
                labelResId = R.string.bf_ancillary_product_environmental
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.REFORESTATION_PRODUCT",
                labelResId = R.string.checkout_reforestation_label
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.CONNECTIVITY_PRODUCT",
                labelResId = R.string.bf_ancillary_product_wifi
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.CONCIERGERIE_PRODUCT",
                labelResId = R.string.bf_ancillary_product_conciergerie_service
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.mobile.CHANGEMYTRIP_PRODUCT",
                labelResId = R.string.bf_ancillary_product_change_fly
            )
        )

        // Filter links present in API response
        val availableAncillaryLinks = supportedAncillaryLinks.filter { link ->
            (data.links[link.apiField]
                ?: link.apiFieldFallback?.let { data.links[it] })?.href != null
        }

        // Build ancillary links section with web links
        if (availableAncillaryLinks.isNotEmpty()) {
            // Add prefix text based on count
            val prefixText = if (availableAncillaryLinks.size > 1) {
                // More than one available link selects the plural prefix; exactly one selects the
                // singular.
                stringResource(R.string.checkout_general_conditions_multiple_ancillary)
            } else {
                stringResource(R.string.checkout_general_conditions_one_ancillary)
            }
            append(prefixText)

            // Separators follow positions in the filtered list; e.g. three links give prefix + A +
            // ", " + B + " and " + C, then ".".
            availableAncillaryLinks.forEachIndexed { index, link ->
                // Add separator before this item (except the first one)
                val separator = when {
                    index == 0 -> null
                    index == availableAncillaryLinks.lastIndex -> " ${stringResource(R.string.generic_and)} "
                    else -> ", "
                }

                // The separator and label are appended together, so the sentence never gets a
                // dangling separator for an item that produced no link.
                AddWebLinkAction(
                    builder = this,
                    data = data,
                    link = link,
                    separator = separator
                )
            }

            // Only reached when at least one link was listed; with none, not even the prefix is
            // emitted.
            append(".")
        }
    }
}

/**
 * Adds a legal link to the annotated string builder.
 *
 * @param builder AnnotatedString builder to append to
 * @param text Full text containing the link
 * @param data Order details data containing link URLs
 * @param link Link configuration to apply
 * @param onLinkClicked Callback when link is clicked
 */
@Composable
private fun AddLegalLinkSpan(
    builder: AnnotatedString.Builder,
    text: String,
    data: CheckoutOrderDetailsData,
    link: CheckoutPaymentLegalLink,
    onLinkClicked: (String) -> Unit,
) {
    // Read here because composition locals are only available during composition, not inside the
    // click lambda.
    val uriHandler = LocalUriHandler.current
    val linkText = stringResource(link.labelResId)
    // The first match wins, so two links sharing the same label text would both annotate the same
    // range.
    val startIndex = text.indexOf(linkText)
    val endIndex = startIndex + linkText.length

    // Validate text position
    if (startIndex == -1 || endIndex > text.length) return

    // Get URL from API data (with fallback support)
    val urlFromApi = (data.links[link.apiField]
        ?: link.apiFieldFallback?.let { data.links[it] })?.href

    // An entry without an href adds no span, leaving its label as plain text.
    urlFromApi?.let { url ->
        val linkStyles = TextLinkStyles(
            style = SpanStyle(
                color = TrinityTheme.aeroColors.text.primary,
                textDecoration = TextDecoration.Underline
            )
        )

        // Because a listener is supplied, it handles the click itself: it opens the URL through
        // the URI handler and then reports the primary apiField, even when the URL came from the
        // fallback key.
        val onClick = remember(uriHandler, url, onLinkClicked, link) {
            { _: LinkAnnotation ->
                uriHandler.openUri(url)
                onLinkClicked(link.apiField)
            }
        }

        // addLink annotates a range of text already appended to the builder; it adds no characters
        // itself.
        builder.addLink(
            url = LinkAnnotation.Url(
                url = url,
                styles = linkStyles,
                linkInteractionListener = LinkInteractionListener(onClick)
            ),
            start = startIndex,
            end = endIndex
        )
    }
}

/**
 * Adds a web link for ancillary products.
 *
 * Used for: baggage, seat, meal, lounge, etc. products
 */
@Composable
private fun AddWebLinkAction(
    builder: AnnotatedString.Builder,
    data: CheckoutOrderDetailsData,
    link: CheckoutPaymentLegalLink,
    separator: String?,
) {
    val uriHandler = LocalUriHandler.current
    // The label is written at the builder's current end, so no search in the text is needed,
    // unlike AddLegalLinkSpan.
    val linkText = stringResource(link.labelResId)

    // Get URL from API data (with fallback support)
    val urlFromApi = (data.links[link.apiField]
        ?: link.apiFieldFallback?.let { data.links[it] })?.href

    // With no href nothing is appended, not even the separator.
    urlFromApi?.let { url ->
        val linkStyles = TextLinkStyles(
            style = SpanStyle(
                color = TrinityTheme.aeroColors.text.primary
            )
        )

        // Keyed only on the handler and URL because ancillary taps report no event to the screen.
        val onClick = remember(uriHandler, url) {
            { _: LinkAnnotation ->
                uriHandler.openUri(url)
            }
        }

        val linkAnnotation = LinkAnnotation.Url(
            url = url,
            styles = linkStyles,
            linkInteractionListener = LinkInteractionListener(onClick)
        )

        // The separator goes before the link and outside it, so only the label text is tappable.
        separator?.let { builder.append(it) }
        // withLink appends the label and covers exactly the characters appended within its block.
        builder.withLink(linkAnnotation) {
            append(linkText)
        }
    }
}
