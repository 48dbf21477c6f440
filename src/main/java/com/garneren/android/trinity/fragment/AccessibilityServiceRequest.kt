/*
 * Holds the data of one accessibility service request as an Apollo GraphQL fragment result
 * (Fragment.Data), with four nested wrapper classes that each pair a __typename string with one
 * typed object. Every class writes out equals, hashCode and toString field by field, as a data
 * class would. equals and hashCode read the same fields in each class, so equal objects hash alike
 * and instances can serve as map keys or set members. Adding a field means updating all three
 * members of that class.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Fragment

/**
 * Three fields are nullable (learnMoreLink, handicapCondition, additionalHandicapQuestion) and the
 * two lists are non-null but may be empty.
 */
class AccessibilityServiceRequest(
  val id: String,
  val code: String,
  val name: String,
  val enabled: Boolean,
  val shouldDisplay: Boolean,
  val learnMoreLink: LearnMoreLink?,
  val handicapCondition: HandicapCondition?,
  val additionalHandicapQuestion: String?,
  val warnings: List<Warning>,
  val handicapQuestionSection: List<HandicapQuestionSection>
) : Fragment.Data {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A null argument also fails this check because null is not an instance of any class, so
        // no separate null test is needed.
        if (other !is AccessibilityServiceRequest) {
            return false
        }
        val request = other
        if (id != request.id) {
            return false
        }
        if (code != request.code) {
            return false
        }
        if (name != request.name) {
            return false
        }
        if (enabled != request.enabled) {
            return false
        }
        if (shouldDisplay != request.shouldDisplay) {
            return false
        }
        // Kotlin's != here is null-safe and calls equals: two nulls count as equal, while null
        // against a value counts as unequal.
        if (learnMoreLink != request.learnMoreLink) {
            return false
        }
        if (handicapCondition != request.handicapCondition) {
            return false
        }
        if (additionalHandicapQuestion != request.additionalHandicapQuestion) {
            return false
        }
        // List equality is element by element in order and uses Warning.equals, so the same
        // warnings in a different order make the requests unequal.
        if (warnings != request.warnings) {
            return false
        }
        if (handicapQuestionSection != request.handicapQuestionSection) {
            return false
        }
        return true
    }

    /**
     * Folds each field into the result by multiplying by 31 and adding the field's hash, in the
     * same field order as equals. For example, if id hashed to 1 and code to 2, the result after
     * the code step would be 1 * 31 + 2 = 33. Int overflow wraps around silently.
     */
    override fun hashCode(): Int {
        var result: Int = id.hashCode()
        result = result * 31 + code.hashCode()
        result = result * 31 + name.hashCode()
        // On the JVM, Boolean hash codes are 1231 for true and 1237 for false, so the flags still
        // change the result.
        result = result * 31 + enabled.hashCode()
        result = result * 31 + shouldDisplay.hashCode()
        // A null nested object contributes 0, which matches equals treating two nulls as equal.
        result = result * 31 + (learnMoreLink?.hashCode() ?: 0)
        result = result * 31 + (handicapCondition?.hashCode() ?: 0)
        result = result * 31 + (additionalHandicapQuestion?.hashCode() ?: 0)
        result = result * 31 + warnings.hashCode()
        result = result * 31 + handicapQuestionSection.hashCode()
        return result
    }

    /**
     * Nested objects print through their own toString, and null fields print as the text null.
     */
    override fun toString(): String =
        "AccessibilityServiceRequest(id=$id, code=$code, name=$name, enabled=$enabled, " +
            "shouldDisplay=$shouldDisplay, learnMoreLink=$learnMoreLink, handicapCondition=$handicapCondition, " +
            "additionalHandicapQuestion=$additionalHandicapQuestion, warnings=$warnings, " +
            "handicapQuestionSection=$handicapQuestionSection)"

  /**
   * Wraps the non-null learningMoreLink together with its GraphQL __typename. Two links are equal
   * only when both parts match.
   */
  class LearnMoreLink(
        val __typename: String,
    val learningMoreLink: LearningMoreLink
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LearnMoreLink) {
                return false
            }
            val link = other
            if (__typename != link.__typename) {
                return false
            }
            if (learningMoreLink != link.learningMoreLink) {
                return false
            }
            return true
        }

        /**
         * Uses the same 31-multiplier scheme as the outer class, applied to the two fields in the
         * order equals compares them.
         */
        override fun hashCode(): Int {
            var result: Int = __typename.hashCode()
            result = result * 31 + learningMoreLink.hashCode()
            return result
        }

        override fun toString(): String =
        "LearnMoreLink(__typename=$__typename, learningMoreLink=$learningMoreLink)"
    }

    /**
     * Wraps the non-null accessibilityServiceQuestion with its __typename, using the same equality
     * and hashing pattern as LearnMoreLink.
     */
    class HandicapCondition(
        val __typename: String,
        val accessibilityServiceQuestion: AccessibilityServiceQuestion,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HandicapCondition) {
                return false
            }
            val condition = other
            if (__typename != condition.__typename) {
                return false
            }
            if (accessibilityServiceQuestion != condition.accessibilityServiceQuestion) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result: Int = __typename.hashCode()
            result = result * 31 + accessibilityServiceQuestion.hashCode()
            return result
        }

        override fun toString(): String =
            "HandicapCondition(__typename=$__typename, " +
                "accessibilityServiceQuestion=$accessibilityServiceQuestion)"
    }

    /**
     * One element of the warnings list. Its equals decides list equality in the outer class.
     */
    class Warning(
        val __typename: String,
        val accessibilityServiceWarning: AccessibilityServiceWarning,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Warning) {
                return false
            }
            val warning = other
            if (__typename != warning.__typename) {
                return false
            }
            if (accessibilityServiceWarning != warning.accessibilityServiceWarning) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result: Int = __typename.hashCode()
            result = result * 31 + accessibilityServiceWarning.hashCode()
            return result
        }

        override fun toString(): String =
            "Warning(__typename=$__typename, accessibilityServiceWarning=$accessibilityServiceWarning)"
  }

  /**
   * One element of handicapQuestionSection. Its equals and hashCode feed the outer list's equals
   * and hashCode, so changes here change how whole requests compare.
   */
  class HandicapQuestionSection(
        val __typename: String,
        val accessibilityHandicapQuestionSection: AccessibilityHandicapQuestionSection,
  ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HandicapQuestionSection) {
                return false
            }
            val section = other
            if (__typename != section.__typename) {
                return false
            }
            if (accessibilityHandicapQuestionSection != section.accessibilityHandicapQuestionSection) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result: Int = __typename.hashCode()
            result = result * 31 + accessibilityHandicapQuestionSection.hashCode()
            return result
        }

        override fun toString(): String =
        "HandicapQuestionSection(__typename=$__typename, " +
        "accessibilityHandicapQuestionSection=$accessibilityHandicapQuestionSection)"
    }
}
