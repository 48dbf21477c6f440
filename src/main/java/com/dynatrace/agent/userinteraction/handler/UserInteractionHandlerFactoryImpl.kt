package com.dynatrace.agent.userinteraction.handler

import com.dynatrace.agent.storage.preference.ServerConfigurationDataSource
import com.dynatrace.agent.userinteraction.model.TouchUserInteractionGenerator
import com.dynatrace.agent.userinteraction.util.UserInteractionLogger
import com.dynatrace.agent.userinteraction.util.UserInteractionTracker
import kotlinx.coroutines.CoroutineScope

class UserInteractionHandlerFactoryImpl(
    private val coroutineScope: CoroutineScope,

    private val userInteractionLogger: UserInteractionLogger,
    private val userInteractionTracker: UserInteractionTracker,
    private val touchUserInteractionGenerator: TouchUserInteractionGenerator,
    private val serverConfigurationDataSource: ServerConfigurationDataSource,
) : UserInteractionHandlerFactory {

    // map initiallize placeholder UserInteractionHandler for each supported Type
    // connect the certain Type to the appropriate constructor (lazy)
    // this allows us to create the corresponding UserInteractionHandler for each Type directly when calling createHandler
    private val touchHandler by lazy {
        // Created once per factory, so every createHandler(TOUCH) call shares one pending touch
        // and one pending job.
        TouchUserInteractionHandler(
            coroutineScope,
            userInteractionLogger,
            userInteractionTracker,
            touchUserInteractionGenerator,
            serverConfigurationDataSource,
        )
    }

    /**
     * One shared instance, so the first-call skip happens once per factory, not once per caller.
     */
    private val rotationHandler by lazy {
        RotationUserInteractionHandler(
            userInteractionLogger,
            userInteractionTracker,
            serverConfigurationDataSource,
        )
    }

    /**
     * Reading the lazy property only inside the lambdas means building this map creates no
     * handler.
     */
    private val handlerFactories = mapOf(
        UserInteractionHandler.Type.TOUCH to { touchHandler },
        UserInteractionHandler.Type.ROTATION to { rotationHandler },
    )

    // as soon as this value is accessed, the actual instance in the map will be initalized
    // this allows us to only create the needed UserInteractionHandler instances when needed
    override fun createHandler(handlerType: UserInteractionHandler.Type): UserInteractionHandler {
        // Throws IllegalArgumentException for a Type with no map entry.
        return handlerFactories[handlerType]?.invoke()
            ?: throw IllegalArgumentException("Unknown handler type: $handlerType")
    }
}
