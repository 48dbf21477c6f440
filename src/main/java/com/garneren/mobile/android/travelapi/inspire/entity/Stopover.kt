/*
 * Place reference with nullable code, system and picture values.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

class Stopover(val code: String?, val system: String?, val picture: String?)
