package com.belritra.datacapture.id.ui.serialization
