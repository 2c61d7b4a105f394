package ru.solvetia.lib.web
package _servlet3

import util.Implicits._
import javax.servlet.http.{HttpServletResponseWrapper, HttpServletResponse}
import collection.mutable.{ListBuffer, HashMap}

/** Additional [[http://docs.oracle.com/javaee/7/api/javax/servlet/http/HttpServletResponse.html servlet 3 functionality]]. */
trait HttpServletResponse3 extends HttpServletResponse {
    /** Retrieve header names. */
    def getHeaderNames(): java.lang.Iterable[String]
    /** Retrieve header values. */
    def getHeaders(name: String): java.lang.Iterable[String]
    /** Retrieve first header value, or null if there is none. */
    def getHeader(name: String): String
}

object HttpServletResponse3 {
    /** Initialize with wrapped original servlet 2.5 response. */
    class Imp(r: HttpServletResponse) extends HttpServletResponseWrapper(r) with HttpServletResponse3 {
        /** Response headers.
         *
         *  Map keys are header names lowercased, values are list buffers of header values.
         *
         *  ''Note.'' Keys must be lowercased because header names are case insensitive:
         *  [[http://www.ietf.org/rfc/rfc2616.txt rfc2616, section 4.2]]. */
        private val headers = new HashMap[String, ListBuffer[String]]

        /**
         * The local copy is updated first, so an invalid name or value fails the require checks
         * before anything reaches the wrapped response.
         */
        override def setHeader(name: String, value: String) {
            updateHeaders(name, value, append = false)
            r.setHeader(name, value)
        }

        override def addHeader(name: String, value: String) {
            updateHeaders(name, value, append = true)
            r.addHeader(name, value)
        }

        def getHeader(name: String): String = {
            val vv = getHeaders(name)
            if (vv.hasNext) vv.next()
            else null
        }

        def getHeaders(name: String): java.lang.Iterable[String] = headers.synchronized {
            val nameLC = name.toLowerCase
            // The values are copied to a list so the returned iterator is unaffected by later
            // additions.
            if (headers contains nameLC) headers(nameLC).toList.iterator
            else Iterator.empty
        }

        def getHeaderNames(): java.lang.Iterable[String] = headers.synchronized {
            // Names come back lowercased, not as they were passed in.
            headers.keysIterator
        }

        private def updateHeaders(name: String, value: String, append: Boolean) {
            // A null or blank name or value throws IllegalArgumentException.
            require(name != null && !name.trim.isEmpty, "name is null or empty")
            require(value != null && !value.trim.isEmpty, "value is null or empty")
            val nameLC = name.toLowerCase
            headers.synchronized[Unit] {
                // Append adds to an existing list, and set replaces it. For example,
                // setHeader("X-A", "1") then addHeader("x-a", "2") makes getHeaders("X-A") yield
                // 1, 2.
                if (headers.contains(nameLC) && append) headers(nameLC) += value
                else headers += nameLC → (new ListBuffer[String] += value)
            }
        }
    }
}
