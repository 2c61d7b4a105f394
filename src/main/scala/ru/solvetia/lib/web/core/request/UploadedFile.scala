package ru.solvetia.lib.web.core
package request

import java.io.InputStream
import ru.solvetia.lib.web._servlet3.Part3
import ru.solvetia.lib.web.header.{ContentType, ContentDisposition}

/** File uploaded with a multipart request; its temporary data lives until the request is cleaned up. */
class UploadedFile(factory: Factory, val part: Part3) extends NotNull {
    /** Part headers. */
    lazy val headers = factory createHeaderMap part

    /** Form field name. */
    def name: String = part.getName

    /** File name as sent by the client. */
    def fileName: Option[String] = headers.get(ContentDisposition) flatMap (_.fileName)

    def contentType: Option[ContentType] = headers get ContentType

    def size: Long = part.getSize

    def inputStream: InputStream = part.getInputStream

    /** Write content to the named file. */
    def write(fileName: String) {part write fileName}

    /** Remove temporary data. */
    def delete() {part.delete()}
}
