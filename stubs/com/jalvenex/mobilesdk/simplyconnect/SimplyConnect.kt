// Stand-in for the card-payment SDK's drop-in checkout settings (the SDK's core is not in the tree
// and no registry serves it): only the installment options the card form reads.
package com.jalvenex.mobilesdk.simplyconnect

object SimplyConnect {
    class Installments(val requirePersonalID: Boolean = false)

    var installments = Installments()
}
