package com.tornetec.android.totoro.util.helpers

import android.content.Context
import android.media.AudioManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Use AudioManager to check if a play focus is required
 *
 */
fun stopYoutubeAudio(activity: AppCompatActivity) {
    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Transient focus is requested only when music is playing. It asks other players to pause
    // briefly.
    if (audioManager.isMusicActive) {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        audioManager.requestAudioFocus(
            { focusChange: Int -> // Focus changes are ignored
            },
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }
}
