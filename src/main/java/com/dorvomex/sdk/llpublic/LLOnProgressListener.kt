/*
 * Progress listener that receives a numeric progress value and a message.
 */
package com.dorvomex.sdk.llpublic

public interface LLOnProgressListener {
    fun onProgressUpdate(progress: Double, message: String)
}
