package com.jalvenex.mobilesdk.simplyconnect.adapter

/**
 * Order matters, e.g. "a/svg/solid_white/x.svg" becomes "a/png/x.png".
 */
internal fun String.toPngPath(): String = this.convertSvgPaths()

// Maps SVG icon paths to their PNG counterparts.
private fun String.convertSvgPaths() = this
  .replace("default_cc_card.svg", "default_cc_new.png")
  .replace("solid_white/", "")
  .replace("/svg/", "/png/")
  .replace(".svg", ".png")
