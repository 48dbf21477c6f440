package com.garneren.mobile.android.travelapi.bagtracking.internal.model

/**
 * Other information block of a lost-bag report; nothing of it is read.
 */
internal class OtherInfoDto
