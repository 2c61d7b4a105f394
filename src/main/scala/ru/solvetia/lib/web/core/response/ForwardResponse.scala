package ru.solvetia.lib.web.core
package response

import request.Request

/** Asks the servlet to forward the request to the container's default servlet. */
class ForwardResponse(request: Request) extends Response(request)

object ForwardResponse {
    def apply(rq: Request) = new ForwardResponse(rq)
}
