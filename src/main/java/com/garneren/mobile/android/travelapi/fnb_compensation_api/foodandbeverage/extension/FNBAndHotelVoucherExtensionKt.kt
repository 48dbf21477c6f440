package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBDeliveredCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.IssueCompensationVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher

// --- internal constants ---
private val messageCodes = setOf("502", "510")
/**
 * Matched exactly and case-sensitively, so a null or lowercase category never counts.
 * hasAnySeverityCode uses the same set but looks only at process compensations, not passengers.
 */
private val severityCodes = setOf("C", "A")

/**
 * Checks if any return info of the response carries one of the [messageCodes].
 */
fun FNBEligibleCompensationResponse.hasBlockingReturnInfo(): Boolean =
    voucherReturnInfoList.any { it.messageCode in messageCodes }

/**
 * Checks if the response has a return code 513.
 */
fun FNBIssueCompensationResponse.hasReturnCode513(): Boolean =
    voucherReturnInfo?.messageCode == "513"

/**
 * Checks if the response contains a non-empty return code other than 513.
 */
fun FNBIssueCompensationResponse.hasOtherReturnCode(): Boolean =
    voucherReturnInfo?.messageCode.isNotNullOrEmpty() && !hasReturnCode513()

/**
 * Checks if the response has a return info from [messageCodes] or contains any compensation with severity C or A.
 */
fun FNBEligibleCompensationResponse.hasCompensationSeverityCOrA(): Boolean {
    // Return info takes precedence: a 502 or 510 message code yields true even when both lists are
    // empty or hold no C or A compensation.
    if (this.hasBlockingReturnInfo()) {
        return true
    }

    // Lazy sequences: nothing is flattened until any() runs below, and any() stops at the first
    // match.
    val processCompensations = processList
        .asSequence()
        .flatMap { process -> process.compensations }

    // Delivered compensations carry their category in compensationCategory, whereas process
    // compensations use category.
    val passengerCompensations = passengerList
        .asSequence()
        .flatMap { passenger -> passenger.deliveredCompensations }

    // An empty process list, or processes without compensations, gives false here.
    val hasProcessCompensation = processCompensations.any { compensation -> compensation.category in severityCodes }
    // Both vals are computed before they are combined, so passengers are scanned even when a
    // process compensation already matched.
    val hasPassengerCompensation =
        passengerCompensations.any { compensation -> compensation.compensationCategory in severityCodes }

    // False only when no return info is blocking and neither list holds a C or A compensation.
    return hasProcessCompensation || hasPassengerCompensation
}

/**
 * Builds a list of not-activated vouchers based on [FNBCompensation] details.
 */
fun FNBEligibleCompensationResponse.toNotActivatedVouchers(): List<NotActivatedVoucher> =
    processList
        .flatMap { it.compensations }
        .filter { compensation -> compensation.channelAllowed == true && compensation.category == "C" }
        .map { compensation -> NotActivatedVoucher(compensation.reference) }

/**
 * Collects the list of C-type delivered vouchers from passengers.
 */
fun FNBEligibleCompensationResponse.collectCDeliveredVouchers(): List<String> =
    passengerList
        .flatMap { it.deliveredCompensations }
        .filter { compensation -> compensation.compensationCategory == "C" && compensation.isGenerateAsDigitalMobileVoucher }
        .mapNotNull(FNBDeliveredCompensation::reference)

/**
 * Collects the list of A-type delivered vouchers from passengers.
 */
fun FNBEligibleCompensationResponse.collectADeliveredVouchers(): List<String> =
    passengerList
        .flatMap { it.deliveredCompensations }
        .filter { compensation -> compensation.compensationCategory == "A" && compensation.isGenerateAsDigitalMobileVoucher }
        .mapNotNull(FNBDeliveredCompensation::reference)

/**
 * Collects the list of C-type issued vouchers from response vouchers.
 */
fun FNBIssueCompensationResponse.collectCIssuedVouchers(): List<String> =
    vouchers.filter { voucher -> voucher.compensationCategory == "C" }
        .mapNotNull(IssueCompensationVoucher::voucherId)

/**
 * Collects the list of A-type issued vouchers from response vouchers.
 */
fun FNBIssueCompensationResponse.collectAIssuedVouchers(): List<String> =
    vouchers.filter { voucher -> voucher.compensationCategory == "A" }
        .mapNotNull(IssueCompensationVoucher::voucherId)

/**
 * Retrieves the voucher eligibility link, if present.
 */
fun FNBEligibleCompensationResponse.getEligibleLink(): String? =
    links?.eligibleLink

/**
 * Collects the distinct, non-empty voucher references whose status is not "D".
 */
fun VoucherResponse.collectVoucherIds(): List<String> =
    voucherList
        .asSequence()
        .flatMap { voucherData -> voucherData.compensationList.asSequence() }
        .filter { compensation -> compensation.status != "D" }
        .map(VoucherCompensation::reference)
        .filter(String::isNotNullOrEmpty)
        .distinct()
        .toList()

/**
 * Retrieves the voucher update status link, if present.
 */
fun VoucherResponse.getVoucherLink(): String? =
    voucherLinks?.updateStatusLink

// Private helper for [hasAnySeverityCode].
private fun FNBEligibleCompensationResponse.hasSeverity(severity: String): Boolean =
    processList
        .asSequence()
        .flatMap { process -> process.compensations }
        .any { compensation -> compensation.category == severity }

/**
 * Checks if any severity code from [severityCodes] is present in the response.
 */
fun FNBEligibleCompensationResponse.hasAnySeverityCode(): Boolean =
    severityCodes.map { hasSeverity(it) }.any { it }

/**
 * Checks if there is at least one enabled severity C compensation in the response.
 */
fun FNBEligibleCompensationResponse.hasEnabledSeverityC(): Boolean =
    processList
        .any { process -> process.compensations.any { compensation -> compensation.channelAllowed == true && compensation.category == "C" } }

/**
 * Checks if there is at least one enabled severity A compensation in the response.
 */
fun FNBEligibleCompensationResponse.hasEnabledSeverityA(): Boolean =
    processList
        .any { process -> process.compensations.any { compensation -> compensation.channelAllowed == true && compensation.category == "A" } }

/**
 * Checks if there is at least one disabled severity C compensation in the response.
 */
fun FNBEligibleCompensationResponse.hasDisabledSeverityC(): Boolean =
    processList
        .asSequence()
        .flatMap { process -> process.compensations }
        .any { it.category == "C" && it.channelAllowed == false }
