/*
 * Constraint block for the list content: on each call it links one anchor to an anchor of another
 * reference taken from the scope, links a second anchor to the given reference, and then applies a
 * Dimension.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ContentConstraints(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }

    private fun applyConstraints(scope: ConstrainScope) {
        scope.f().a(scope.d().f())
        // ConstraintLayoutContent passes its second barrier here, the same reference it uses to
        // place the bottom action wrapper.
        scope.a().a(reference.f())
        scope.g(Dimension.a.a())
    }
}
