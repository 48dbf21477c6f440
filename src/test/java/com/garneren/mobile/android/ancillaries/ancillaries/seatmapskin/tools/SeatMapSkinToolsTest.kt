package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Rules the skin seat map rests on: the seat category a seat is drawn with once the offer's
 * display code overrides the one in the SVG, and the loading state shared by overlapping loads.
 */
class SeatMapSkinToolsTest {

    private val mapper = SvgSeatCategoryMapper()

    @Test
    fun displayCodeRelabelsTheSeatCategory() {
        // A business seat offered as Economy Comfort is drawn as a comfort seat.
        assertEquals(
            "Airline=KL, Paid seats=Economy Comfort, State=A",
            mapper.applyDisplayCode("Airline=KL, State=A", "KL_Y35")
        )
        // A paid category is swapped for the offered one.
        assertEquals(
            "Paid seats=Front Seat, State=A",
            mapper.applyDisplayCode("Paid seats=Duo Seat, State=A", "AF_Seat_Front")
        )
        // A business offer drops the paid-seat label.
        assertEquals("State=A", mapper.applyDisplayCode("Paid seats=Economy, State=A", "AF_Business_Class_Seat"))
    }

    @Test
    fun displayCodeLeavesSameAsrAndUnknownSeatsAlone() {
        assertEquals("Paid seats=Economy, State=A", mapper.applyDisplayCode("Paid seats=Economy, State=A", "AF_Economy"))
        assertEquals("Paid seats=Economy, State=A", mapper.applyDisplayCode("Paid seats=Economy, State=A", "AF_ASR"))
        assertEquals("Airline=KL, State=A", mapper.applyDisplayCode("Airline=KL, State=A", "KL_ASRBusiness"))
        assertEquals("Exit row, State=A", mapper.applyDisplayCode("Exit row, State=A", "AF_Seat_Front"))
    }

    @Test
    fun overlappingLoadsShowTheFirstTypeUntilTheLastStops() = runBlocking {
        val waiting = SeatMapWaitingStateFlow()
        waiting.startLoading(LoadingType.SeatMap)
        waiting.startLoading(LoadingType.PremiumUpsell)
        assertEquals(Pair(true, LoadingType.SeatMap), waiting.loadingState.value)
        waiting.stopLoading()
        assertEquals(Pair(true, LoadingType.SeatMap), waiting.loadingState.value)
        waiting.stopLoading()
        assertEquals(Pair(false, null), waiting.loadingState.value)
        // A stop with nothing pending is ignored, so the next load shows again.
        waiting.stopLoading()
        waiting.startLoading(LoadingType.BusinessUpsell)
        assertEquals(Pair(true, LoadingType.BusinessUpsell), waiting.loadingState.value)
    }
}
