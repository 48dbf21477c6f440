package com.lorrovia.sdk.ubform.eventengine.defaultevents.eventtrackers
