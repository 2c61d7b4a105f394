package ru.solvetia.lib.web.core
package response

import request.{Request, ErrorRequest}

/** Error status with message; the servlet hands it to [[core.Main.serviceError]]. */
class ErrorResponse(request: Request, val errorStatus: Status.Error, val message: String) extends Response(request) {
    status = errorStatus

    override def flush() {servletResponse sendError (errorStatus.code, message)}
}

object ErrorResponse {
    /** Response with the status and message of the error request. */
    def apply(rq: ErrorRequest) = new ErrorResponse(rq, rq.status, rq.message)

    def apply(rq: Request, status: Status.Error, message: String) = new ErrorResponse(rq, status, message)

    def unapply(ra: ErrorResponse): Option[(Status.Error, String)] = Some((ra.errorStatus, ra.message))
}
