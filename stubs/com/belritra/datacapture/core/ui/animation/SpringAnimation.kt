// Stand-in for the data-capture SDK's spring animation of its hint views.
package com.belritra.datacapture.core.ui.animation

class SpringAnimation : DynamicAnimation()
