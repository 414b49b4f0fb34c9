package com.torsavex.galaxy.common.base

/**
 * A callback interface that used to deliver data from a repository.
 * <p>
 * When an error occurs, the repository will invoke the associated method
 * to indicate the error event.
 */
interface Callback<Request, Response> {

    /**
     * Delivers a failure event when the request encounters a problem.
     * @param request the request
     * @param errorCode the error code
     * @param content the error detail
     */
    fun onFailure(
        request: Request,
        errorCode: Int,
        content: String
    )

}
