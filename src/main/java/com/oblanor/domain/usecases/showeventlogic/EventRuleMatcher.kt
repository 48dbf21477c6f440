/*
 * Decides which form rule, if any, applies to a named event. findMatchingRule keeps the rules that
 * list the event and walks them in order. It returns the first rule that passes the Android target
 * check, the date and clock windows read from timeProvider, percentage sampling and, for proactive
 * triggers, the minimum interval since the rule was last shown. The helpers read only the rule,
 * the injected time provider and the version string, and they keep no state between calls.
 * Sampling draws from Random, so the same inputs can give different results.
 */
package com.oblanor.domain.usecases.showeventlogic

import com.oblanor.domain.coroutines.DefaultDispatchers
import com.oblanor.domain.events.Reason
import com.oblanor.domain.events.RuleMatcherResult
import com.oblanor.domain.models.deployment.responses.submodels.FormRule
import com.oblanor.domain.time.Time
import com.oblanor.domain.usecases.showeventlogic.sealedclasses.TimeOperators
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/**
 * Picks the first matching rule for an event (order of the rule list).
 * When [findMatchingRule]'s debugOverride is set, the first rule for the event is returned without further checks.
 */
class EventRuleMatcher(
    private val dispatchers: DefaultDispatchers = DefaultDispatchers(),
    private val timeProvider: Time,
    private val runningAndroidVersion: String,
) {

    // Pads hours written with a single digit, e.g. "9:30" becomes "09:30".
    private val hourPadder: String.() -> String = {
        if (length < 5) "0$this" else this
    }

    fun findMatchingRule(
        eventName: String,
        formRules: List<FormRule>,
        debugOverride: Boolean,
    ): RuleMatcherResult {
        val filteredByEvent = formRules.filter { rule ->
            rule.events.contains(eventName)
        }
        // No rule lists the event, so the reason is EventDoesNotExist, which differs from the
        // reason given when rules exist but none passes.
        if (filteredByEvent.isEmpty()) {
            return RuleMatcherResult.DoesNotMatchesRule(Reason.EventDoesNotExist)
        }
        for (rule in filteredByEvent) {
            if (debugOverride) {
                return RuleMatcherResult.MatchesRule(rule)
            }
            val matchesAndroid = matchesAndroidTargets(rule)
            val matchesDate = matchesDateRule(rule)
            val matchesTime = matchesTimeRule(rule)
            if (!matchesAndroid || !matchesDate || !matchesTime) {
                continue
            }
            // Sampling comes after the platform, date and clock checks, so a random draw is made
            // only for rules that already fit them.
            if (rule.percentage.isNotEmpty() && !passesRandomSampling(rule)) {
                continue
            }
            // Only proactive rules are limited by shownTimestamp; other triggers can match on
            // every call.
            if (rule.trigger.contains("proactive")) {
                if (!isProactiveIntervalElapsed(rule)) {
                    continue
                }
            }
            return RuleMatcherResult.MatchesRule(rule)
        }
        // This one reason is returned whichever check rejected the rules.
        return RuleMatcherResult.DoesNotMatchesRule(Reason.DoesNotMatchesProactiveRules)
    }

    /**
     * A rule with no targets passes. Otherwise at least one target must have os "android", and if
     * any Android target lists versions, one of them must contain the running major version. A
     * rule that targets only other platforms returns false.
     */
    private fun matchesAndroidTargets(rule: FormRule): Boolean {
        if (rule.target.isEmpty()) {
            return true
        }
        val targetsByPlatform = rule.target.groupBy { target ->
            target.os == "android"
        }
        // groupBy keys are only true and false, so this loop just checks whether any target has os
        // "android".
        var anyAndroidRestriction = false
        if (targetsByPlatform.isNotEmpty()) {
            for (key in targetsByPlatform.keys) {
                if (key) {
                    anyAndroidRestriction = true
                    break
                }
            }
        }
        // For example, "13.0.1" gives "13". An empty version string gives "" and rejects every
        // rule that has targets, including non-Android ones.
        val extractedVersion = extractMajorVersion(runningAndroidVersion)
        if (extractedVersion.isEmpty()) {
            return false
        }
        // Only android targets are gathered here. If none lists a non-empty version, the os check
        // alone decides.
        val androidTargetRules = rule.target.filter { target ->
            target.os == "android" && target.version.any { it.isNotEmpty() }
        }
        if (androidTargetRules.isEmpty()) {
            return anyAndroidRestriction
        }
        val matchedVersions = mutableListOf<String>()
        for (target in androidTargetRules) {
            // Matching is by substring, not equality: major "1" is contained in a listed "13" as
            // well as in "1".
            matchedVersions.addAll(
                target.version.filter { version ->
                    version.contains(extractedVersion)
                }
            )
        }
        if (matchedVersions.isEmpty()) {
            return false
        }
        // This is true here, because a non-empty androidTargetRules means an Android target
        // exists.
        return anyAndroidRestriction
    }

    /**
     * A rule that was never shown, with a null timestamp, passes. shownTimestamp holds epoch
     * seconds as text, and now() is read as UTC. session counts days: with session 1, a timestamp
     * of 1,000,000 and a current time of 1,090,000, the 90,000 elapsed seconds are at least
     * 86,400, so the rule passes.
     */
    private fun isProactiveIntervalElapsed(rule: FormRule): Boolean {
        val timestampString = rule.shownTimestamp ?: return true
        val previousDisplayTime = timestampString.toLong()
        val currentTime = timeProvider.now().toEpochSecond(ZoneOffset.UTC)
        val secondsSinceLastDisplay = currentTime - previousDisplayTime
        val minimumIntervalInSeconds = rule.session * 24 * 60 * 60L
        return secondsSinceLastDisplay >= minimumIntervalInSeconds
    }

    private fun extractMajorVersion(version: String): String {
        val parts = version.split(".")
        return parts.firstOrNull() ?: ""
    }

    /**
     * Expects the dd/MM/yyyy pattern and returns midnight of that day. A null date becomes the
     * text "null" and fails to parse, and any failure prints the trace and returns null.
     */
    private fun parseDate(dateString: String?): LocalDateTime? {
        return try {
            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
            LocalDate.parse(dateString.toString(), formatter).atStartOfDay()
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * After padding, LocalTime.parse takes ISO text such as HH:mm or HH:mm:ss. Unparseable text
     * returns null, which callers treat as a failed rule.
     */
    private fun parseTime(timeString: String): LocalTime? {
        return try {
            LocalTime.parse(hourPadder(timeString))
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * A rule without a clock block passes. The comparisons are strict: with After 10:00, a current
     * time of exactly 10:00 fails, and Between excludes both ends. Exactly compares toString, so
     * 10:00 and 10:00:30 differ. An operator missing from TimeOperators.operators gives null and
     * ends in false.
     */
    private fun matchesTimeRule(rule: FormRule): Boolean {
        val timeRule = rule.clock ?: return true
        val currentTime = parseTime(timeProvider.currentHour()) ?: return false
        val ruleFromTime = parseTime(timeRule.fromTime) ?: return false
        val operatorClass = TimeOperators.operators[timeRule.timeOperator]
        if (operatorClass == TimeOperators.After) {
            return currentTime.isAfter(ruleFromTime)
        }
        if (operatorClass == TimeOperators.Before) {
            return currentTime.isBefore(ruleFromTime)
        }
        if (operatorClass == TimeOperators.Between) {
            val ruleToTime = parseTime(timeRule.toTime) ?: return false
            return currentTime.isAfter(ruleFromTime) && currentTime.isBefore(ruleToTime)
        }
        if (operatorClass == TimeOperators.Exactly) {
            return currentTime.toString() == ruleFromTime.toString()
        }
        return false
    }

    /**
     * The rule date is taken at midnight. So After holds on the rule day itself except at
     * 00:00:00, Before is false for the whole rule day, Between excludes the whole day of date2,
     * and Exactly compares calendar days only.
     */
    private fun matchesDateRule(rule: FormRule): Boolean {
        val dateRule = rule.date ?: return true
        val currentDateTime = timeProvider.now()
        val ruleFromDate = parseDate(dateRule.date) ?: return false
        val operatorClass = TimeOperators.operators[dateRule.operator]
        if (operatorClass == TimeOperators.After) {
            return currentDateTime.isAfter(ruleFromDate)
        }
        if (operatorClass == TimeOperators.Before) {
            return currentDateTime.isBefore(ruleFromDate)
        }
        if (operatorClass == TimeOperators.Between) {
            val ruleToDate = parseDate(dateRule.date2) ?: return false
            return currentDateTime.isAfter(ruleFromDate) && currentDateTime.isBefore(ruleToDate)
        }
        if (operatorClass == TimeOperators.Exactly) {
            return ruleFromDate.toLocalDate().isEqual(currentDateTime.toLocalDate())
        }
        return false
    }

    private fun passesRandomSampling(rule: FormRule): Boolean {
        val samplingRate = rule.percentage
        // Only the exact strings "0" and "100" skip the draw.
        if (samplingRate == "0") {
            return false
        }
        if (samplingRate == "100") {
            return true
        }
        return try {
            // The upper bound is exclusive, so values run 1..100. With "50", 50 of the 100 values
            // pass. Text that is not a number fails the rule.
            val randomValue = Random.nextInt(1, 101)
            // Numbers outside 1..100 still parse: any value below 1 never passes, and any value
            // above 100 always does.
            randomValue <= samplingRate.toInt()
        } catch (exception: Exception) {
            false
        }
    }
}
