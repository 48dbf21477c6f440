/*
 * Declares an empty constants holder object with no members.
 */
package com.garneren.mobile.android.apolloclient.constants

object ApolloMobileConstants
