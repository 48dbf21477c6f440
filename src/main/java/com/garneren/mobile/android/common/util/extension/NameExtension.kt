package com.garneren.mobile.android.common.util.extension

/**
 * A person's name as shown on vouchers and recaps: each word (after a space, '/' or '-')
 * starts in upper case, the rest in lower case ("JANSEN" becomes "Jansen").
 */
fun String.capitalizeName(): String = toTitleCase()
