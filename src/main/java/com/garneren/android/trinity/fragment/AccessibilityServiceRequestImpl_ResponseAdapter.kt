/*
 * Converts JSON for the AccessibilityServiceRequest fragment to and from its Kotlin data class. It
 * uses one adapter for the fragment itself and one for each of its four nested object fields. The
 * top-level fromJson reads the object key by key and hands each nested object to its adapter
 * wrapped in obj(true). It builds the data class only once the object has no more keys. Each
 * nested adapter reads just __typename, rewinds, and lets another fragment's adapter read the same
 * object again. Every toJson writes names and values without opening or closing the object itself.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj

object AccessibilityServiceRequestImpl_ResponseAdapter {
    /**
     * Reads and writes ten fields: five required scalars, two optional objects, one optional
     * string and two required lists of nested objects.
     */
    object AccessibilityServiceRequest : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceRequest> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters): com.garneren.android.trinity.fragment.AccessibilityServiceRequest {
            // Each field starts as null, so after the loop a null means the key never appeared or,
            // for the nullable fields, held JSON null.
            var _id: String? = null
            var _code: String? = null
            var _name: String? = null
            var _enabled: Boolean? = null
            var _shouldDisplay: Boolean? = null
            var _learnMoreLink: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.LearnMoreLink? = null
            var _handicapCondition: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapCondition? = null
            var _additionalHandicapQuestion: String? = null
            var _warnings: List<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.Warning>? = null
            var _handicapQuestionSection:
                    List<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapQuestionSection>? = null

            // selectName matches the next key against RESPONSE_NAMES and returns its index, so the
            // list order must match the when branches. For example, the key "enabled" gives 3 and
            // is read as a Boolean. The reader skips keys that are not in the list. The loop ends
            // on any index without a branch, which the library returns once the object has no more
            // keys.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _code = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _name = StringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> _enabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _shouldDisplay = BooleanAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers the nested object so its adapter can rewind over it.
                    // nullable() turns a JSON null into a Kotlin null instead of calling the
                    // object adapter.
                    5 -> _learnMoreLink =
                        LearnMoreLink.obj(true).nullable()
                                .fromJson(reader, customScalarAdapters)
                    6 -> _handicapCondition =
                        HandicapCondition.obj(true).nullable()
                                .fromJson(reader, customScalarAdapters)
                    7 -> _additionalHandicapQuestion = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Warnings are read as a non-null list, and each element goes through the
                    // Warning adapter below.
                    8 -> _warnings = Warning.obj(true).list().fromJson(reader, customScalarAdapters)
                    9 -> _handicapQuestionSection =
                        HandicapQuestionSection.obj(true).list()
                                .fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Required fields fall back to missingField, which throws and names the field. A
            // response without, say, "shouldDisplay" therefore fails here rather than giving a
            // partial object. learnMoreLink, handicapCondition and additionalHandicapQuestion may
            // stay null.
            return com.garneren.android.trinity.fragment.AccessibilityServiceRequest(id = _id ?: missingField(reader, "id"),
                    code = _code ?: missingField(reader, "code"), name = _name ?: missingField(reader, "name"),
                    enabled = _enabled ?: missingField(reader, "enabled"),
                    shouldDisplay = _shouldDisplay ?: missingField(reader, "shouldDisplay"),
                    learnMoreLink = _learnMoreLink,
                    handicapCondition = _handicapCondition,
                    additionalHandicapQuestion = _additionalHandicapQuestion, warnings = _warnings ?:
                    missingField(reader, "warnings"), handicapQuestionSection = _handicapQuestionSection ?:
                    missingField(reader, "handicapQuestionSection"))
        }

        /**
         * Writes each name and then its value in RESPONSE_NAMES order, with the same adapter
         * wrappers as fromJson. The nullable wrappers write JSON null for absent optional fields.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceRequest) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("enabled")
            BooleanAdapter.toJson(writer, customScalarAdapters, value.enabled)
            writer.name("shouldDisplay")
            BooleanAdapter.toJson(writer, customScalarAdapters, value.shouldDisplay)
            writer.name("learnMoreLink")
            LearnMoreLink.obj(true).nullable()
                    .toJson(writer, customScalarAdapters, value.learnMoreLink)
            writer.name("handicapCondition")
            HandicapCondition.obj(true).nullable()
                    .toJson(writer, customScalarAdapters, value.handicapCondition)
            writer.name("additionalHandicapQuestion")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.additionalHandicapQuestion)
            writer.name("warnings")
            Warning.obj(true).list().toJson(writer, customScalarAdapters, value.warnings)
            writer.name("handicapQuestionSection")
            HandicapQuestionSection.obj(true).list()
                    .toJson(writer, customScalarAdapters, value.handicapQuestionSection)
        }

        /**
         * Each name's index is the branch number used in fromJson, so inserting a name shifts
         * every later branch.
         */
        private val RESPONSE_NAMES: List<String> = listOf("id", "code", "name", "enabled", "shouldDisplay", "learnMoreLink",
                "handicapCondition", "additionalHandicapQuestion", "warnings", "handicapQuestionSection")
    }

    /**
     * Produces __typename plus the LearningMoreLink fragment, both read from the same JSON object.
     */
    object LearnMoreLink : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.LearnMoreLink> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters):
                com.garneren.android.trinity.fragment.AccessibilityServiceRequest.LearnMoreLink {
            var __typename: String? = null
            // The loop picks up only __typename and skips every other key, which the fragment
            // adapter reads after the rewind.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the fragment adapter reads it whole
            reader.rewind()
            // The fragment adapter starts from the first key again and reads its own fields, so
            // both reads see the same object.
            val learningMoreLink = LearningMoreLinkImpl_ResponseAdapter.LearningMoreLink.fromJson(reader,
                    customScalarAdapters)
            // __typename is checked only after the fragment has been read, so a missing __typename
            // throws here even when the fragment fields were valid.
            return com.garneren.android.trinity.fragment.AccessibilityServiceRequest.LearnMoreLink(__typename = __typename ?:
            missingField(reader, "__typename"),
                    learningMoreLink = learningMoreLink)
        }

        /**
         * Writes __typename, then lets the fragment adapter write its fields into the same open
         * object, giving one flat JSON object.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.LearnMoreLink) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            LearningMoreLinkImpl_ResponseAdapter.LearningMoreLink.toJson(writer, customScalarAdapters,
                    value.learningMoreLink)
        }

        private val RESPONSE_NAMES: List<String> = listOf("__typename")
    }

    /**
     * Follows the same read, rewind and delegate steps as LearnMoreLink, with the
     * AccessibilityServiceQuestion fragment supplying the fields.
     */
    object HandicapCondition : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapCondition> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters):
                com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapCondition {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the fragment adapter reads it whole
            reader.rewind()
            // The rewind depends on the parent reading this object through obj(true), which
            // buffers it.
            val accessibilityServiceQuestion =
                AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.fromJson(reader,
                        customScalarAdapters)
            return com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapCondition(__typename =
            __typename ?: missingField(reader, "__typename"),
                    accessibilityServiceQuestion = accessibilityServiceQuestion)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapCondition) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.toJson(writer,
                    customScalarAdapters, value.accessibilityServiceQuestion)
        }

        private val RESPONSE_NAMES: List<String> = listOf("__typename")
    }

    /**
     * Handles one element of the warnings list: __typename plus the AccessibilityServiceWarning
     * fragment read from the same object.
     */
    object Warning : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.Warning> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters):
                com.garneren.android.trinity.fragment.AccessibilityServiceRequest.Warning {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the fragment adapter reads it whole
            reader.rewind()
            // Reads severity, title and message after the rewind, so a missing severity throws
            // inside that adapter before __typename is checked.
            val accessibilityServiceWarning =
                AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.fromJson(reader,
                        customScalarAdapters)
            return com.garneren.android.trinity.fragment.AccessibilityServiceRequest.Warning(__typename = __typename ?:
            missingField(reader, "__typename"),
                    accessibilityServiceWarning = accessibilityServiceWarning)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.Warning) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            AccessibilityServiceWarningImpl_ResponseAdapter.AccessibilityServiceWarning.toJson(writer,
                    customScalarAdapters, value.accessibilityServiceWarning)
        }

        private val RESPONSE_NAMES: List<String> = listOf("__typename")
    }

    /**
     * Handles each element of handicapQuestionSection and delegates the fields to the
     * AccessibilityHandicapQuestionSection fragment adapter.
     */
    object HandicapQuestionSection : Adapter<com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapQuestionSection> {
        override fun fromJson(reader: com.apollographql.apollo.api.json.JsonReader,
                customScalarAdapters: CustomScalarAdapters):
                com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapQuestionSection {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the fragment adapter reads it whole
            reader.rewind()
            val accessibilityHandicapQuestionSection =
                AccessibilityHandicapQuestionSectionImpl_ResponseAdapter.AccessibilityHandicapQuestionSection.fromJson(reader,
                        customScalarAdapters)
            return com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapQuestionSection(__typename =
            __typename ?: missingField(reader, "__typename"),
                    accessibilityHandicapQuestionSection = accessibilityHandicapQuestionSection)
        }

        /**
         * As in the other nested adapters, the fragment's fields land in the same object right
         * after __typename.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: com.garneren.android.trinity.fragment.AccessibilityServiceRequest.HandicapQuestionSection) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            AccessibilityHandicapQuestionSectionImpl_ResponseAdapter.AccessibilityHandicapQuestionSection.toJson(writer,
                    customScalarAdapters, value.accessibilityHandicapQuestionSection)
        }

        private val RESPONSE_NAMES: List<String> = listOf("__typename")
    }
}
