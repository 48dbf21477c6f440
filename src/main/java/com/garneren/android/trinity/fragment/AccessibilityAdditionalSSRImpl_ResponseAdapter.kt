/*
 * Converts AccessibilityAdditionalSSR fragment data to and from JSON through Apollo's JsonReader
 * and JsonWriter. The top-level adapter reads its four keys in any order and hands question and
 * each handicapSSRs item to the Question and HandicapSSR adapters through buffered obj wrappers.
 * Those two adapters read __typename, rewind the buffered object and pass it whole to the nested
 * fragment's adapter, so each such object is read twice. Writing mirrors reading, and the names
 * written in toJson must match RESPONSE_KEYS for the output to read back.
 */
package com.garneren.android.trinity.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.obj

object AccessibilityAdditionalSSRImpl_ResponseAdapter {

    object AccessibilityAdditionalSSR : Adapter<com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR> {
        /**
         * The position of each key in this list is the index selectName returns, so the order must
         * match branches 0 to 3 below.
         */
        private val RESPONSE_KEYS = listOf("code", "name", "question", "handicapSSRs")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR {
            var code: String? = null
            var name: String? = null
            var question: com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.Question? = null
            var handicapSSRs: List<com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.HandicapSSR>? = null
            while (true) {
                // A result of -1, meaning the current object has no more names, falls to else and
                // ends the loop.
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                    // obj(true) buffers the nested object, and that buffering is what lets the
                    // Question adapter rewind it for a second pass.
                    2 -> question = Question.obj(true).fromJson(reader, customScalarAdapters)
                    // Each array element gets the same buffered treatment, so an array of two
                    // objects yields two HandicapSSR values in array order.
                    3 -> handicapSSRs = HandicapSSR.obj(true).list().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // If, say, name never appeared, it stays null and missingField raises an error naming
            // "name" instead of building a partial object.
            return com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR(
                    code = code ?: missingField(reader, "code"),
                    name = name ?: missingField(reader, "name"),
                    question = question ?: missingField(reader, "question"),
                    handicapSSRs = handicapSSRs ?: missingField(reader, "handicapSSRs")
            )
        }

        /**
         * Writes only the four name/value pairs; the enclosing object boundaries come from the
         * caller or from an obj wrapper.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR) {
            writer.name("code")
            StringAdapter.toJson(writer, customScalarAdapters, value.code)
            writer.name("name")
            StringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("question")
            Question.obj(true).toJson(writer, customScalarAdapters, value.question)
            writer.name("handicapSSRs")
            HandicapSSR.obj(true).list().toJson(writer, customScalarAdapters, value.handicapSSRs)
        }
    }

    object HandicapSSR : Adapter<com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.HandicapSSR> {
        private val RESPONSE_KEYS = listOf("__typename")

        /**
         * Reads the same buffered object in two passes: first only __typename, then the whole
         * object again for the nested fragment.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.HandicapSSR {
            var typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the spread fragment can read it again
            reader.rewind()
            // Runs on the rewound reader, so it sees every key of the object, including those the
            // first pass did not select.
            val accessibilityServiceRequest = AccessibilityServiceRequestImpl_ResponseAdapter.AccessibilityServiceRequest.fromJson(reader, customScalarAdapters)
            // __typename stays required even though the nested adapter has already read the
            // object.
            return com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.HandicapSSR(
                    __typename = typename ?: missingField(reader, "__typename"),
                    accessibilityServiceRequest = accessibilityServiceRequest
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.HandicapSSR) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The nested fragment's fields go into the same JSON object right after __typename,
            // with no object boundary of their own, matching how they are read.
            AccessibilityServiceRequestImpl_ResponseAdapter.AccessibilityServiceRequest.toJson(writer, customScalarAdapters, value.accessibilityServiceRequest)
        }
    }

    object Question : Adapter<com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.Question> {
        private val RESPONSE_KEYS = listOf("__typename")

        /**
         * Same two-pass read as HandicapSSR.fromJson, here feeding the question's nested fragment
         * adapter.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.Question {
            var typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_KEYS)) {
                    0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Go back to the start of the object so the spread fragment can read it again
            reader.rewind()
            val accessibilityServiceQuestion = AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.fromJson(reader, customScalarAdapters)
            return com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.Question(
                    __typename = typename ?: missingField(reader, "__typename"),
                    accessibilityServiceQuestion = accessibilityServiceQuestion
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.garneren.android.trinity.fragment.AccessibilityAdditionalSSR.Question) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            AccessibilityServiceQuestionImpl_ResponseAdapter.AccessibilityServiceQuestion.toJson(writer, customScalarAdapters, value.accessibilityServiceQuestion)
        }
    }
}
