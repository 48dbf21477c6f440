/*
 * Declares a type with no fields, methods or constructor arguments.
 */
package com.belritra.datacapture.id.capture

class IdCaptureRegions()
