package com.dynatrace.agent.events.enrichment

@Suppress("ktlint:standard:class-naming")
object EventKeys {
    object URL

    object Characteristics

    object REQUEST

    object HTTP

    object NETWORK

    object ERROR

    object WEBSOCKET

    object EXCEPTION

    object DEVICE

    object APP

    object OS

    object GEO

    object VIEW

    object DT {
        object RUM

        object SUPPORT
    }

    object APPSTART

    object VISIBILITY

    object SESSION_PROPERTIES

    object EVENT_PROPERTIES
}
