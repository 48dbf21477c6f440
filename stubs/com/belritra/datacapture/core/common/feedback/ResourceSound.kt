// Stand-in for the data-capture SDK's ResourceSound: a sound played from a raw resource.
package com.belritra.datacapture.core.common.feedback

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

class ResourceSound(@RawRes val resourceId: Int) : Sound() {
    override fun play(context: Context) {
        MediaPlayer.create(context, resourceId)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
