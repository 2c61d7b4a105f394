/*
 * Wraps a servlet 2.5 request so that a multipart body is parsed at most once, on first need, with
 * Commons FileUpload into form fields and uploaded parts. The parsed form fields are merged into
 * the ordinary parameter lookups. The lazy values isMultipart, multipartData and parameterMap hold
 * the shared state. getParameter goes through getParameterValues to parameterMap, and for
 * multipart requests that forces multipartData and the parse. Calling _getParams, getPart or
 * getParts on a request that is not multipart fails the assertion inside multipartData. Header
 * methods only forward to the wrapped request.
 */
package ru.solvetia.lib.web
package _servlet3

import util.Implicits._
import javax.servlet.http.{HttpServletRequest, HttpServletRequestWrapper}
import org.apache.commons.fileupload.servlet.ServletFileUpload
import collection.mutable.{ListBuffer, HashMap}
import org.apache.commons.fileupload.disk.DiskFileItemFactory
import java.util.Enumeration

/** Additional [[http://docs.oracle.com/javaee/7/api/javax/servlet/http/HttpServletRequest.html servlet 3 functionality]]. */
trait HttpServletRequest3 extends HttpServletRequest {
    /** Header names as a typed enumeration. */
    def getHeaderNames(): Enumeration[String]
    /** Header values as a typed enumeration. */
    def getHeaders(name: String): Enumeration[String]
    /** Iterate over parts of multipart request. */
    def getParts: java.lang.Iterable[Part3]
    /** [[http://docs.oracle.com/javaee/7/api/javax/servlet/http/HttpServletRequest.html#getPart(java.lang.String) Return part]] by name. */
    def getPart(name: String): Part3
    /** Form fields of multipart request. */
    def _getParams: Map[String, List[String]]
}

object HttpServletRequest3 {
    /** Initialize with wrapped original servlet 2.5 request. */
    class Imp(r: HttpServletRequest) extends HttpServletRequestWrapper(r) with HttpServletRequest3 {
        /** Wrapped request is multipart one? */
        private lazy val isMultipart = ServletFileUpload isMultipartContent r
        /** Multipart params and parts of wrapped request. */
        private lazy val multipartData = {
            assert(isMultipart, "Not a multipart request")
            val factory = new DiskFileItemFactory()
            val upload = new ServletFileUpload(factory)
            // Parsing reads the wrapped request's body, so this runs at most once per wrapper,
            // when the lazy value is first forced.
            val fileItems = upload parseRequest r
            val	fields = new HashMap[String, ListBuffer[String]]
            val	files = new HashMap[String, Part3]

            // For repeated field names, form values accumulate in arrival order. For file items
            // only the first item per name is kept, and later duplicates are deleted from storage.
            fileItems.foreach {fi ⇒
                val name = fi.getFieldName
                if (fi.isFormField) {
                    // Field bytes are always decoded as UTF-8, whatever charset the request
                    // declares.
                    val value = new String(fi.get, "UTF-8")
                    if (!fields.contains(name)) fields += name → new ListBuffer
                    fields(name) += value
                }
                else if (files contains name) fi.delete()
                else files += name → new Part3.Imp(fi)
            }

            (Map[String, List[String]]() ++ fields.map {x ⇒ (x._1, x._2.toList)}, Map[String, Part3]() ++ files) // Preserve fields and files immutable!
        }

        /** Request parameters map, merged with multipart form fields for multipart requests. */
        private lazy val parameterMap = {
            // The container's own parameters, such as the query string, are read here, before the
            // multipart fields are merged in.
            val rm = r.getParameterMap.asInstanceOf[java.util.Map[String, Array[String]]]
            if (isMultipart) {
                // The values are copied into a new map so that the merge never modifies the
                // container's map.
                val m = new java.util.HashMap[String, Array[String]]
                rm.foreach {entry ⇒ m.put(entry.getKey, entry.getValue)}
                multipartData._1.foreach {case (name, values) ⇒
                    // Multipart values are appended after existing ones: query a=1 plus form field
                    // a=2 gives ["1", "2"].
                    m put (name, if (m containsKey name) m.get(name) ++ values else values.toArray)
                }
                m
            }
            else rm
        }

        def _getParams: Map[String, List[String]] = multipartData._1
        def getPart(name: String): Part3 =
            if (multipartData._2 contains name) multipartData._2(name)
            else throw new IllegalArgumentException("Part does not exist")
        def getParts: java.lang.Iterable[Part3] = multipartData._2.valuesIterator

        override def getParameter(name: String): String = {
            val vv = getParameterValues(name)
            // Only the first value is returned, or null when the name is absent.
            if (vv != null) vv(0)
            else null
        }
        override def getParameterMap(): java.util.Map[String, Array[String]] = parameterMap
        override def getParameterNames(): Enumeration[String] = {
            val keys = parameterMap.keySet.iterator
            new Enumeration[String] {
                def nextElement(): String = keys.next()
                def hasMoreElements: Boolean = keys.hasNext
            }
        }
        override def getParameterValues(name: String): Array[String] =
            // Absent names yield null rather than an empty array.
            if (parameterMap containsKey name) parameterMap get name else null

        /** Just delegate to wrapped request. */
        override def getHeaders(name: String): Enumeration[String] = (r getHeaders name).asInstanceOf[Enumeration[String]]
        /** Just delegate to wrapped request. */
        override def getHeaderNames(): Enumeration[String] = r.getHeaderNames.asInstanceOf[Enumeration[String]]
    }
}
