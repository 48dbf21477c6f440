/*
 * Empty marker interface shared by the gamification classes; it declares no members.
 */
package com.garneren.mobile.android.travelapi.customer.entity.response.history

interface GamificationItem {
}
