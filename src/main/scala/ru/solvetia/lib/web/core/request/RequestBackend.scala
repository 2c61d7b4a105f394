package ru.solvetia.lib.web.core
package request

import ru.solvetia.lib.web._servlet3.{HttpServletRequest3, HttpServletResponse3}
import ru.solvetia.lib.web.header.HeaderMap
import response.Response

/** Servlet side of one request: the application, the wrapped servlet request and response, and the one
  * [[core.response.Response]] made for it. Shared by the request and the error request made after it. */
final class RequestBackend(val main: Main, val servletRequest: HttpServletRequest3, val servletResponse: HttpServletResponse3) {
    /** Request headers. */
    val headers: HeaderMap.Immutable = main.config.factory createHeaderMap servletRequest

    /** The response made for this request, set by the response itself. */
    var response: Option[Response] = None
}
