package com.garneren.mobile.android.common.util.extension

/**
 * A person's name as shown on vouchers and recaps: each word (after a space, '/' or '-')
 * starts in upper case, the rest in lower case ("JANSEN" becomes "Jansen").
 */
fun String.capitalizeName(): String = toTitleCase()

/** This text with its first letter in upper case, the rest unchanged ("shirt, shoes" becomes "Shirt, shoes"). */
fun String.capitalizeFirstLetter(): String = capitalizeFirst()
