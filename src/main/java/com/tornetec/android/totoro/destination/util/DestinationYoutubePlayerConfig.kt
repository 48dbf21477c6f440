package com.tornetec.android.totoro.destination.util

/**
 * Builds the HTML page embedding the YouTube player for the given video id.
 *
 * @throws IllegalArgumentException if [videoId] is not a valid 11-character YouTube id.
 */
fun youtubePlayerHtml(videoId: String): String {
    // quick guard (prevents HTML/JS injection through the video id)
    require(videoId.matches(Regex("^[a-zA-Z0-9_-]{11}$"))) { "Invalid YouTube video" }

    // The id goes into the iframe src without escaping, so the check above must run first. The
    // doctype line has no indent, so trimIndent only drops the blank first and last lines.
    return """
<!doctype html>
<html style="height:100%;">
  <head>
    <meta name="viewport" content="width=device-width, initial-scale=1, shrink-to-fit=yes">
    <style>
      html, body {
        height: 100%;
        width: 100%;
        margin: 0;
        padding: 0;
        background: #0F1012;
        overflow: hidden;
      }
      #player {
        position: fixed;
        inset: 0;
        width: 100%;
        height: 100%;
        border: 0;
      }
    </style>
  </head>
  <body>
    <iframe
      id="player"
      src="https://www.youtube.com/embed/${videoId}?playsinline=1&autoplay=1&controls=0&rel=0&fs=0&modestbranding=1&iv_load_policy=3&disablekb=1"
      allow="autoplay; encrypted-media; picture-in-picture"
      allowfullscreen>
    </iframe>
  </body>
</html>
""".trimIndent()
}
