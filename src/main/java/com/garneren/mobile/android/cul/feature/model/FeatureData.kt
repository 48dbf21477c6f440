/*
 * Holds per-feature settings as a sealed set of variants that each carry an enabled flag;
 * Ancillaries adds excluded ancillary codes, DashboardCard an optional count.
 */
package com.garneren.mobile.android.cul.feature.model

@Suppress("SpellCheckingInspection")
sealed class FeatureData(val enabled: Boolean) {
    class Ancillaries(
        enabled: Boolean,
        val ancillariesExceptions: List<AncillaryValue> = listOf(),
    ) : FeatureData(enabled) {
        enum class AncillaryValue(val value: String) {
            SEA("SEA"),
            BAG("BAG"),
            LOU("LOU"),
            WIF("WIF"),
            INS("INS"),
            BUN("BUN"),
            MEA("MEA"),
            SAF("SAF"),
            RES("RES"),
            LMPU("LMPU"),
            ENV("ENV"),
            /**
             * Unlike the others, this value differs from the constant name, so matching raw
             * strings must use value rather than name.
             */
            CHF("C&F"),
            CON("CON");
        }
    }

    class DashboardCard(
        enabled: Boolean,
        val count: Int? = null,
    ) : FeatureData(enabled)
}
