/*
 * Adapts a Commons FileUpload item to a part interface. Name, size, content type, stream, write
 * and delete come straight from the item. Headers are built from a two-entry map holding the
 * content type and a content-disposition assembled from the field name and the client-supplied
 * file name.
 */
package ru.solvetia.lib.web
package _servlet3

import util.Implicits._
import org.apache.commons.fileupload.FileItem
import java.io.{InputStream, File}
import java.util.Enumeration
import header.ContentDisposition

trait Part3 {
    def getName(): String
    def getSize(): Long
    def getHeaderNames(): Enumeration[String]
    def getHeaders(name: String): java.lang.Iterable[String]
    def getHeader(name: String): String
    def getContentType(): String
    def getInputStream(): InputStream
    def write(fileName: String): Unit
    def delete(): Unit
}

object Part3 {
    class Imp(fi: FileItem) extends Part3 {
        private def fileName: String = fi.getName

        def delete() {fi.delete()}
        def write(fileName: String) {fi write new File(fileName)}
        def getInputStream(): InputStream = fi.getInputStream
        def getContentType(): String = fi.getContentType

        def getHeader(name: String): String = {
            val i = getHeaders(name).iterator
            if (i.hasNext) i.next
            else null
        }

        def getHeaders(name: String): java.lang.Iterable[String] =
            // The lookup is exact, so only the lowercase keys match: "Content-Type" yields an
            // empty iterator. Each matching name has exactly one value.
            if (headerMap contains name) Array(headerMap(name)).iterator
            else Array[String]().iterator

        def getHeaderNames(): Enumeration[String] = {
            val keys = headerMap.keysIterator
            new Enumeration[String] {
                def nextElement(): String = keys.next
                def hasMoreElements: Boolean = keys.hasNext
            }
        }

        def getSize(): Long = fi.getSize

        def getName(): String = fi.getFieldName

        /**
         * The map is built on first header access, so the header values are those the item reports
         * at that moment.
         */
        private lazy val headerMap = Map(
            "content-type" → this.getContentType,
            "content-disposition" →
              ContentDisposition(
                  "attachment",
                  Map("name" → this.getName, "filename" → this.fileName)
              ).serialization
        )
    }
}
