package com.dynatrace.agent.userinteraction.handler

/**
 * Base handler for processing different types of user interactions.
 */
interface UserInteractionHandler {

    /**
     * Every value needs a matching factory entry, or createHandler throws.
     */
    enum class Type {
        TOUCH,
        ROTATION,
    }
}
