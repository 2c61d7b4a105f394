package ru.solvetia.lib.web.core
package request
import ru.solvetia.lib.web._servlet3._

import ru.solvetia.lib.web.param._

/** Request with multipart POST fields and/or attached files. */
final class MultipartRequest(rb: RequestBackend) extends Request(rb) {
    import ru.solvetia.lib.web.util.Implicits._

    /** POST params. */
    val postParams: ParamMap.Immutable = {
        val map = rb.servletRequest._getParams
        // Each value is wrapped in a Param before the factory builds the map.
        rb.main.config.factory createParamMap_fromMap (map transform {case (k, v) => new Param(v)})
    }

    /** GET params merged with POST params. */
    override val params = getParams additive_++ postParams

    /** A map of attached files by uploaded name. */
    val files: Map[String, UploadedFile] = Map() ++ rb.servletRequest.getParts.map {part: Part3 => part.getName -> rb.main.config.factory.createUploadedFile(part)}

    /**
     * This deletes every uploaded temporary file, so uploads must be consumed before Servlet calls
     * cleanup after the flush.
     */
    override def cleanup() {
        // Remove temporary files
        files foreach {case (_, file) => file.delete}
    }
}

object MultipartRequest{
    /** Enables pattern matching on [[MultipartRequest]].
      * @return Some(path) */
    def unapply(r: MultipartRequest): Option[Path] = if (r != null) Some(r.path) else None
}
