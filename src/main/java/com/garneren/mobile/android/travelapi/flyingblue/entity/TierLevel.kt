/*
 * Classifies a status card by its label, upper-cased in the device's default locale on every read.
 * Gold, Silver and Explorer need an exact match, while the other flags test for a substring, so
 * one label can set several flags.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Ignore
import java.util.Locale

/**
 * Represents the different FlyingBlue Tier cards
 *
 * @property code Status card Code
 * @property label Status card label
 * */
class TierLevel(
    val code: String,
    val label: String,
    ){
    /**
     * Exact match, so a label such as "Gold for life" sets isForLife but not isGold.
     */
    @get:Ignore
    val isGold
        get() = label.uppercase(Locale.getDefault()) == "GOLD"

    @get:Ignore
    val isSilver
        get() = label.uppercase(Locale.getDefault()) == "SILVER"

    /**
     * Substring match, so any label containing "platinum" counts.
     */
    @get:Ignore
    val isPlatinum
        get() = label.uppercase(Locale.getDefault()).contains("PLATINUM")

    @get:Ignore
    val isUltimate
        get() = label.uppercase(Locale.getDefault()).contains("ULTIMATE")

    @get:Ignore
    val isSkipper
        get() = label.uppercase(Locale.getDefault()).contains("SKIPPER")

    @get:Ignore
    val isForLife
        get() = label.uppercase(Locale.getDefault()).contains("FOR LIFE")

    @get:Ignore
    val isClub2000
        get() = label.uppercase(Locale.getDefault()).contains("CLUB 2000")

    @get:Ignore
    val isExplorer
        get() = label.uppercase(Locale.getDefault()) == "EXPLORER"
    }
