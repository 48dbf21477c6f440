/*
 * Defines a package-wide 120-second timeout for communication code.
 */
package com.dynatrace.agent.communication

import kotlin.time.Duration.Companion.seconds

internal val timeout = 120.seconds
