/*
 * Describes one metrics data point: the event with its time, form key, feedback id and device
 * details. A Dextra inside it carries the event's name and its EventProps.
 */
package com.oblanor.domain.models.metrics

/**
 * One metrics data point of a form.
 */
data class Metrics(
    val dextra: Dextra,
    val event: String,
    val time: String,
    val ip: String,
    val surveyKey: String,
    val feedbackId: String,
    val customerId: String,
    val referrer: String,
    val userAgent: String,
    val deviceInfo: String,
    val viewport: String,
)

/**
 * The named event of a metrics point, with its properties.
 */
data class Dextra(
    val eventName: String,
    val eventProps: EventProps,
)

/**
 * Page, slider, progress and trigger details of the event. Slider start and end are kept as
 * strings here.
 */
data class EventProps(
    val nextPage: String,
    val triggerEvent: String,
    val progress: Int,
    val sliderName: String,
    val sliderStart: String,
    val currentPage: String,
    val sliderEnd: String,
    val accountId: String,
    val triggerType: String,
)
