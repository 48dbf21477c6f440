package com.oblanor.data.network.api

/**
 * Base URL of the feedback server (deployments, forms, posts, metrics). Set from the
 * "oblanor.baseUrl" system property, or by assigning it before Oblanor.initialise.
 */
object OblanorServer {
    var baseUrl: String = System.getProperty("oblanor.baseUrl") ?: "http://127.0.0.1:8080"
}
