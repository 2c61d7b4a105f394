package ru.solvetia.lib.web.core
package request

import javax.servlet.{ServletInputStream => JServletInputStream}

/** Raw request with unspecified Content-Type. Client will use [[inputStream]] to read request body and process it
  * further on its own. */
class RawRequest(rb: RequestBackend) extends Request(rb) {
    /** Raw request body input stream for client to read. */
    def inputStream: JServletInputStream = rb.servletRequest.getInputStream
}
