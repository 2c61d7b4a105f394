package ru.solvetia.lib.web.core
package response

import request.Request

/** Response to a [[core.request.Request]]; one per request. */
class Response(val request: Request) extends NotNull {
    require(request.rb.response.isEmpty, "Request already has a response")
    request.rb.response = Some(this)

    protected final def servletResponse = request.rb.servletResponse

    /** Response headers and cookies. */
    lazy val headers = request.rb.main.config.factory createHeaderMap servletResponse

    var status: Status = Status.OK

    def writer = servletResponse.getWriter

    def outputStream = servletResponse.getOutputStream

    /** Apply the status and send what was written. */
    def flush() {
        servletResponse setStatus status.code
        servletResponse.flushBuffer()
    }
}
