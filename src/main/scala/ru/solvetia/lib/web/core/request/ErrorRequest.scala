package ru.solvetia.lib.web.core
package request

import response.Status

final class ErrorRequest(rb: RequestBackend, val status: Status.Error, val message: String) extends Request(rb) {
}

object ErrorRequest {
    /** Enables pattern matching on [[ErrorRequest]].
      * @return Some((method, path, status, message)) */
    def unapply(rq: Request): Option[(Method, Path, Status, String)] = rq match {
        // Non-error requests yield None, so patterns fall through to other cases.
        case rq: ErrorRequest => Some(rq.method, rq.path, rq.status, rq.message)
        case _ => None
    }
}
