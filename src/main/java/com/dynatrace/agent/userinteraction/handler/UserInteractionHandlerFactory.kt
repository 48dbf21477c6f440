/*
 * Supplies the user interaction handler matching a given handler type.
 */
package com.dynatrace.agent.userinteraction.handler

interface UserInteractionHandlerFactory {
    fun createHandler(handlerType: UserInteractionHandler.Type): UserInteractionHandler
}
