package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard.constants

/**
 * Constants for inspiration component
 */
public object InspirationConstant
