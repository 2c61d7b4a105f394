/*
 * Tests the servlet layer end to end against the shared example server: GET and POST parameters,
 * multipart uploads, raw bodies, error and forward responses, and the Main start and stop hooks.
 * lifeCycle starts its own servers, and serve builds a bare context whose Servlet is given a Main
 * class by name. The remaining tests check the Path, Method, Status and ServerType parsers
 * directly. FactoryMain is the Main that replaces the request factory during init.
 */
package ru.solvetia.lib.web.core

import java.io.File
import java.lang.reflect.{InvocationHandler, Method => JMethod, Proxy}
import javax.servlet.http.HttpServletRequest
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.servlet.{DefaultServlet, ServletContextHandler, ServletHolder}
import java.net.URL
import org.apache.commons.io.IOUtils
import org.junit.Test
import org.junit.Assert._
import example.ExampleMain
import ru.solvetia.lib.web.param.ParamMap
import ru.solvetia.lib.web.WebTest._
import request.{Method, Path}
import response.Status

class ServletTest {
    @Test def getRequest() {
        // The repeated name a is shown once with values 1,2 in order, and + decodes to a space,
        // giving b=x y.
        val a = get("/hello?a=1&b=x+y&a=2", Map("User-Agent" -> "Tester/1.0"))
        assertEquals(200, a.status)
        assertEquals("text/html;charset=UTF-8", a.header("Content-Type").replace(" ", ""))
        assertTrue(a.header("Set-Cookie"), a.header("Set-Cookie").startsWith("visited=yes"))
        assertTrue(a.body, a.body.contains("Hello, Tester/1.0!"))
        assertTrue(a.body, a.body.contains("<p id=\"request\">GET /hello</p>"))
        assertTrue(a.body, a.body.contains("<p id=\"get\">a=1,2; b=x y</p>"))
    }

    @Test def urlEncodedPost() {
        // The body is url-encoded even with a charset parameter.
        val a = send("/hello?a=1&q=%3F", "application/x-www-form-urlencoded; charset=UTF-8", "b=3&a=2&a=%D1%8F".getBytes)
        assertEquals(200, a.status)
        assertTrue(a.body, a.body.contains("<p id=\"post\">b=3; a=2,я</p>"))
        // params holds the query values first and then appends the body values under the same
        // name: a=1 from the query, then 2 and я from the body; q comes from the query and b from
        // the body.
        assertTrue(a.body, a.body.contains("<p id=\"params\">a=1,2,я; q=?; b=3</p>"))
    }

    @Test def multipartPost() {
        // Taken before and after the request, so only temporary upload files that this request
        // leaves behind are compared.
        def uploads = new File(System.getProperty("java.io.tmpdir")).list.filter(_.startsWith("upload_")).toSet
        val before = uploads
        val b = "----libwebtest"
        // Without a file name the part is a plain field that ends up in postParams; with one, it
        // gets a Content-Type and becomes an uploaded file.
        def part(name: String, fileName: String, content: String) = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" +
            (if (fileName == null) "\r\n" else "; filename=\"" + fileName + "\"\r\nContent-Type: text/plain\r\n") + "\r\n" + content + "\r\n"
        val body = part("note", null, "hi") + part("f1", "big.txt", "x" * 20000) + part("f2", "small.txt", "second file") + "--" + b + "--\r\n"
        val a = send("/hello?g=1", "multipart/form-data; boundary=" + b, body.getBytes("UTF-8"))
        assertEquals(200, a.status)
        assertTrue(a.body, a.body.contains("<p id=\"post\">note=hi</p>"))
        // The example prints the field name, the file name, the size in bytes and then the
        // content, so 20000 is the length of the x run.
        assertTrue(a.body, a.body.contains("f1 big.txt 20000: xxxx"))
        assertTrue(a.body, a.body.contains("f2 small.txt 11: second file"))
        // The large file went to a temporary file, removed after the response.
        assertEquals(Set(), uploads -- before)
    }

    @Test def rawBody() {
        // text/plain is neither url-encoded nor multipart, so the example treats this as a
        // RawRequest and echoes the body as plain text.
        val a = send("/hello", "text/plain", "some text".getBytes)
        assertEquals("raw: some text", a.body)
    }

    @Test def errorResponse() {
        // nothing is one path component with no dot, so ExampleMain answers with a 404
        // ErrorResponse, and the container puts the message in its error page.
        val a = get("/nothing")
        assertEquals(404, a.status)
        assertTrue(a.body, a.body.contains("No page nothing"))
    }

    @Test def forward() {
        // /static/ paths never reach service; index.html has a dot, so it falls through to
        // super.service and is forwarded to the container.
        assertEquals("static file\n", get("/static/hello.txt").body)
        assertTrue(get("/index.html").body.contains("Static page"))
        assertEquals(404, get("/missing.txt").status)
        val served = ExampleMain.events.size
        // The event log stays the same size, so this path is answered without ExampleMain.service
        // logging it.
        assertEquals(404, get("/lib.web/x").status)
        assertEquals(served, ExampleMain.events.size)
    }

    @Test def lifeCycle() {
        // events is shared by every server in the JVM, so counts are compared with the values
        // taken before this server starts.
        def count(prefix: String) = ExampleMain.events.count(_.startsWith(prefix))
        val (started, stopped) = (count("started"), count("stopped"))
        val s = example.Start.server(0)
        s.start()
        // Starting the server must log exactly one started event and stopping it exactly one
        // stopped event.
        assertEquals((started + 1, stopped), (count("started"), count("stopped")))
        s.stop()
        assertEquals((started + 1, stopped + 1), (count("started"), count("stopped")))

        // A blank main is the base Main, which forwards everything.
        assertEquals("static file\n", serve(" ", "/static/hello.txt"))
        // A factory replaced in init is the one requests are built with.
        assertEquals("<html><body>a=1; added=yes</body></html>", serve(classOf[FactoryMain].getName, "/x?a=1"))
    }

    /** Body of a GET of path from a context whose Servlet has the given main. */
    private def serve(main: String, path: String): String = {
        val server = new Server(0)
        val context = new ServletContextHandler(server, "/")
        context setResourceBase "src/test/webapp"
        // It is registered under the name default, so a forwarded request has this servlet to go
        // to; its resources come from the webapp folder.
        val default = new ServletHolder(classOf[DefaultServlet])
        default setName "default"
        context.addServlet(default, "/lib.web/*")
        // The main init parameter names the Main class that Servlet loads.
        context.addServlet(classOf[Servlet], "/*").setInitParameter("main", main)
        server.start()
        // Stopping in finally frees the server even when the read fails.
        try IOUtils.toString(new URL("http://127.0.0.1:" + server.getConnectors()(0).getLocalPort + path).openStream, "UTF-8")
        finally server.stop()
    }

    @Test def serverType() {
        assertSame(ServerType.Tomcat, ServerType("Apache Tomcat/7.0.1"))
        assertSame(ServerType.Jetty, ServerType("jetty/7.6.21"))
        assertSame(ServerType.Unknown, ServerType("Tomcat"))
        // The proxy returns servletPath for getServletPath and pathInfo for every other call.
        // Traced: /app with /x gives /app/x, /app with null gives /app, / with null gives null,
        // and an empty path with /x gives /x.
        def pathInfo(servletPath: String, pathInfo: String) = ServerType.Tomcat.wrapForForwardDefault(
            Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[HttpServletRequest]), new InvocationHandler {
                def invoke(p: AnyRef, m: JMethod, args: Array[AnyRef]) = if (m.getName == "getServletPath") servletPath else pathInfo
            }).asInstanceOf[HttpServletRequest]).getPathInfo
        assertEquals("/app/x", pathInfo("/app", "/x"))
        assertEquals("/app", pathInfo("/app", null))
        assertNull(pathInfo("/", null))
        assertEquals("/x", pathInfo("", "/x"))
    }

    @Test def pathMethodStatus() {
        // A trailing slash sets the flag to true; null gives no components and false; a path
        // without a leading slash is rejected.
        assertEquals(Path(List("a", "b"), true), Path("/a/b/"))
        assertEquals("a/b", Path("/a/b").toString)
        assertEquals(Path(Nil, true), Path("/"))
        assertEquals(Path(Nil, false), Path(null))
        try {Path("a"); fail()} catch {case _: IllegalArgumentException =>}
        assertSame(Method.POST, Method("POST"))
        // Method names match case-sensitively, so get is not GET.
        try {Method("get"); fail()} catch {case _: NoSuchElementException =>}
        assertSame(Status.NotFound, Status(404))
        assertEquals("404 Not Found", Status(404).toString)
        assertTrue(Status(503).isInstanceOf[Status.Error])
        // Status only looks up known codes, so 299 throws.
        try {Status(299); fail()} catch {case _: NoSuchElementException =>}
    }
}

/** Application whose factory adds a parameter to every query string. */
class FactoryMain(servlet: Servlet) extends Main(servlet) {
    /**
     * The factory set in init is the one Request uses to build getParams. So /x?a=1 shows a=1;
     * added=yes, with the added pair after the parsed query.
     */
    override def init(config: Config.Mutable) {
        config.factory = new Factory {
            override def createParamMap_fromUrlEncoded(s: String) = super.createParamMap_fromUrlEncoded(s) additive_++ ParamMap.fromUrlEncoded("added=yes")
        }
    }

    /**
     * Only GET params are shown, which is where the replaced factory takes effect.
     */
    override def service(rq: request.Request) = ExampleMain.html(rq, scala.xml.Text(ExampleMain.show(rq.getParams)))
}
