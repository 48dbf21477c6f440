/*
 * Describes one bag's details for display, with every text field nullable and defaulting to null,
 * so a partial instance can be built from named arguments.
 */
package com.garneren.mobile.android.followmybag_ui.model

/**
 * bagItemList defaults to an empty list rather than null, and shouldHideEditButton defaults to
 * false.
 */
data class BagDetailsSectionUiData(
    val bagWeight: String? = null,
    val bagNumber: String? = null,
    val bagDesign: String? = null,
    val bagMaterial: String? = null,
    val bagColor: String? = null,
    val bagBrand: String? = null,
    val bagSize: String? = null,
    val bagItemList: List<String> = emptyList(),
    val shouldHideEditButton: Boolean = false
)
