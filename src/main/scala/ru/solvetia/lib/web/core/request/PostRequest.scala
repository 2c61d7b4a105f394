package ru.solvetia.lib.web.core
package request

import ru.solvetia.lib.web.param._
import org.apache.commons.io.IOUtils

/** Request with POST params encoded in body. */
class PostRequest(rb: RequestBackend) extends Request(rb) {
    import ru.solvetia.lib.web.util.Implicits._

    /** POST params decoded from request body. */
    val postParams: ParamMap = {
        // The body is read eagerly as UTF-8 whatever the declared charset, so the input stream is
        // already consumed afterwards.
        val s = IOUtils.toString(rb.servletRequest.getInputStream, "UTF-8")
        ParamMap fromUrlEncoded s
    }

    /** GET params merged with POST params. */
    override val params = getParams additive_++ postParams
}
