package ru.solvetia.lib.web.core
package request

import ru.solvetia.lib.web.param.ParamMap

/** Request without body (or with a body nobody reads). Base of the other request classes. */
class Request(val rb: RequestBackend) extends NotNull {
    protected final def factory = rb.main.config.factory

    val method: Method = Method(rb.servletRequest.getMethod)

    val path: Path = Path(rb.servletRequest.getPathInfo)

    def headers = rb.headers

    /** GET params, from the query string only. */
    val getParams: ParamMap = factory createParamMap_fromUrlEncoded rb.servletRequest.getQueryString

    /** All params of the request; subclasses add the POST ones. */
    val params: ParamMap = getParams

    /** Request attributes. */
    lazy val attributes = factory createAttributeMap rb.servletRequest

    /** Session attributes; the session is created on first use. */
    lazy val sessionAttributes = factory createAttributeMap rb.servletRequest.getSession

    /** Called by the servlet after the response is flushed. */
    def cleanup() {}
}
