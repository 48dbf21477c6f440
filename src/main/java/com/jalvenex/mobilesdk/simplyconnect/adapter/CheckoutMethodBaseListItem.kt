/*
 * Common contract for checkout list rows: an optional position plus a title.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

interface CheckoutMethodBaseListItem {
  val position: Int?
  val title: String
}
