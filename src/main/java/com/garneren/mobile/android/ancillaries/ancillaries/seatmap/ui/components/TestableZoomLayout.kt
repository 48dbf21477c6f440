/*
 * ZoomLayout that keeps four replaceable function slots for test automation. The public query and
 * select methods only forward to whatever lambdas are stored. Until
 * initializeTestAutomationFunctions is called, the getters return empty lists and selectSeat does
 * nothing.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.otaliastudios.zoom.ZoomLayout

class TestableZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ZoomLayout(context, attrs, defStyleAttr) {

    private var selectSeatFunction: (String) -> Unit = {}
    private var getElementsFunction: (String) -> List<String> = { emptyList() }
    private var getAvailableSeatsFunction: (String) -> List<String> = { emptyList() }
    private var getAllSeatTypesInLegendFunction: () -> List<String> = { emptyList() }

    fun getAllElementsForType(elementType: String): List<String> = getElementsFunction(elementType)

    fun getAllSeatTypesInLegend(): List<String> = getAllSeatTypesInLegendFunction()

    fun getAvailableSeatsForType(seatType: String): List<String> = getAvailableSeatsFunction(seatType)

    /**
     * All four slots are replaced together; calling this again overwrites the earlier functions.
     */
    fun initializeTestAutomationFunctions(
        selectFunction: (String) -> Unit,
        elementsFunction: (String) -> List<String>,
        seatFunction: (String) -> List<String>,
        legendFunction: () -> List<String>
    ) {
        selectSeatFunction = selectFunction
        getElementsFunction = elementsFunction
        getAvailableSeatsFunction = seatFunction
        getAllSeatTypesInLegendFunction = legendFunction
    }

    fun selectSeat(seatTag: String) {
        selectSeatFunction(seatTag)
    }
}
