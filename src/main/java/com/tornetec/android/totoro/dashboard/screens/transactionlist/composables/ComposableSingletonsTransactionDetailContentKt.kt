/*
 * Holds composable lambdas that draw TransactionDetailContent with fixed sample data, each paired
 * with a second lambda that wraps it in AeroTheme. The content lambdas build a
 * DashboardTransaction, and each Detail, with System.currentTimeMillis(), so the timestamps are
 * read again at every composition rather than fixed once. The two samples differ in two ways: the
 * first carries three Detail entries and passes false, while the second has an empty detail list
 * and passes true.
 */
package com.tornetec.android.totoro.dashboard.screens.transactionlist.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.travelapi.flyingblue.entity.Detail
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme
import com.tornetec.android.totoro.dashboard.screens.transactionlist.model.DashboardTransaction

/**
 * Each lambda is stored in a val, so a single instance is kept and reused rather than built anew
 * for each use.
 */
object ComposableSingletonsTransactionDetailContentKt {
    // Transaction made of several flight segments
    private val transactionDetailPreviewContent: @Composable () -> Unit = {
        TransactionDetailContent(
            DashboardTransaction(
                System.currentTimeMillis(),
                "Your trip to Los Angeles",
                50000,
                70,
                10,
                "",
                listOf(
                    Detail(
                        "TLS-CDG AF1234",
                        "TLS",
                        "CDG",
                        System.currentTimeMillis(),
                        1000,
                        0,
                        null,
                        null
                    ),
                    Detail(
                        "CDG-JFK AF234",
                        "CDG",
                        "JFK",
                        System.currentTimeMillis(),
                        40000,
                        50,
                        10,
                        null
                    ),
                    Detail(
                        "JFK-LAX DL345",
                        "JFK",
                        "LAX",
                        System.currentTimeMillis(),
                        9000,
                        20,
                        null,
                        null
                    )
                )
            ),
            false
        )
    }

    /**
     * AeroTheme encloses the content call, so anything AeroTheme provides through composition is
     * in scope when TransactionDetailContent runs.
     */
    private val transactionDetailPreview: @Composable () -> Unit = {
        AeroTheme { transactionDetailPreviewContent() }
    }

    // Ultimate transaction without flight segments
    private val ultimateTransactionDetailPreviewContent: @Composable () -> Unit = {
        TransactionDetailContent(
            DashboardTransaction(
                System.currentTimeMillis(),
                "Your trip to Los Angeles",
                50000,
                70,
                10,
                "",
                emptyList()
            ),
            true
        )
    }

    /**
     * Same theme wrapping for the sample with no flight segments, which passes true as the second
     * argument.
     */
    private val ultimateTransactionDetailPreview: @Composable () -> Unit = {
        AeroTheme { ultimateTransactionDetailPreviewContent() }
    }
}
