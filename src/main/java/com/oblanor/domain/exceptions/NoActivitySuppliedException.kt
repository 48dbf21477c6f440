/*
 * Plain Exception subclass that only carries the given message.
 */
package com.oblanor.domain.exceptions

class NoActivitySuppliedException(message: String) : Exception(message)
