/*
 * Runs the example webapp once per JVM in embedded Jetty and gives tests a small HTTP client that
 * returns status, headers and body as an Answer. The lazy server starts on first use of port, so
 * every test using this object shares one server and any session or form state it keeps.
 */
package ru.solvetia.lib.web

import java.net.{HttpURLConnection, URL}
import org.apache.commons.io.IOUtils
import util.Implicits._

/** The example webapp in embedded Jetty on 127.0.0.1, started once for all tests, and a small HTTP client. */
object WebTest {
    lazy val server = {
        // Port 0 lets the OS pick a free port, which port reads back from the first connector once
        // the server has started.
        val s = example.Start.server(0)
        s.start()
        s
    }

    def port = server.getConnectors()(0).getLocalPort

    /** Answer to one request: status, headers by lower-cased name, body. */
    case class Answer(status: Int, headers: Map[String, List[String]], body: String) {
        /**
         * Lookup lower-cases the name to match the stored keys and joins repeated values with
         * commas; a missing header gives an empty string.
         */
        def header(name: String) = headers.getOrElse(name.toLowerCase, Nil).mkString(",")
    }

    def send(path: String, contentType: String = null, body: Array[Byte] = null, headers: Map[String, String] = Map()): Answer = {
        val c = new URL("http://127.0.0.1:" + port + path).openConnection.asInstanceOf[HttpURLConnection]
        c setInstanceFollowRedirects false
        for ((k, v) <- headers) c.setRequestProperty(k, v)
        // With no body the request stays a GET; setDoOutput makes HttpURLConnection send a POST.
        if (body != null) {
            c setDoOutput true
            c.setRequestProperty("Content-Type", contentType)
            val out = c.getOutputStream
            out write body
            out.close()
        }
        val status = c.getResponseCode
        // For status 400 and up getInputStream throws, so the error stream is read; it can be
        // null, giving an empty body.
        val in = if (status >= 400) c.getErrorStream else c.getInputStream
        val text = if (in == null) "" else IOUtils.toString(in, "UTF-8")
        // The status line is listed under a null key, which is skipped here.
        val hs = Map[String, List[String]]() ++
            (for (e <- javaMapToIterator(c.getHeaderFields) if e.getKey != null) yield e.getKey.toLowerCase -> e.getValue.toList)
        Answer(status, hs, text)
    }

    def get(path: String, headers: Map[String, String] = Map()) = send(path, headers = headers)

    def post(path: String, form: String, headers: Map[String, String] = Map()) =
        send(path, "application/x-www-form-urlencoded", form.getBytes("UTF-8"), headers)
}
