// Stand-in for the monitoring SDK's ResponseResult: outcome of a beacon request.
package com.dynatrace.agent.communication.network.response

sealed class ResponseResult {
    data class Success(val body: String) : ResponseResult()

    data class Failure(val code: Int) : ResponseResult()
}
