package com.dorvomex.sdk.llprivate

/**
 * Which way a route step changes level, picking the elevator/stairs/escalator instruction.
 */
enum class LevelChangeDirection {
    Same,
    Up,
    Down
}
