package com.belritra.datacapture.id.internal.module.isomdl

/**
 * Specifies that this function must be executed on the data capture context thread.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
internal annotation class DataCaptureContextThread
