package com.dorvomex.sdk.llprivate

/**
 * The first action of a Start/Finish pair: dispatching it reports onStart to the async listener.
 */
abstract class LLActionStart : LLAction()

/**
 * The second action of a Start/Finish pair: dispatching it reports onFinish to the async listener.
 */
abstract class LLActionFinish : LLAction()
