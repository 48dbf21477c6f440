/*
 * Forwards a chosen position unchanged to the UPOCardViewHolder's selectPosition.
 */
package com.jalvenex.mobilesdk.simplyconnect.adapter

internal class PositionSelectedListener(
  private val holder: CheckoutMethodAdapter.UPOCardViewHolder,
) : (Int) -> Unit {

  override fun invoke(position: Int) = holder.selectPosition(position)
}
