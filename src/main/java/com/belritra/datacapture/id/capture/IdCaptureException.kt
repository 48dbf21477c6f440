package com.belritra.datacapture.id.capture

class IdCaptureException : RuntimeException() {

    enum class Kind {
        /**
         * An undefined error occurred.
         */
        UNDEFINED,

        /**
         * Initialization of the ID Capture module has failed.
         */
        INITIALIZATION_ERROR,

        /**
         * A parsing error occurred.
         */
        PARSING_ERROR
    }

    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var kind: Kind
}
