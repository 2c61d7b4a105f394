package ru.solvetia.lib.web
package core
import _servlet3._

import javax.servlet.http.{HttpServlet, HttpServletRequest, HttpServletResponse}
import javax.servlet.{ServletConfig, RequestDispatcher}
import response.{ForwardResponse, ErrorResponse}

/** Main interface to ru.solvetia.lib.web framework. Map it to any path in web.xml. User-defined [[core.Main]] subclass
  * that does the actual work may be specified in init-param "main".
  */
final class Servlet extends HttpServlet with NotNull {
    private var main: Main = _

    private var serverType: ServerType = ServerType.Unknown

    private var default_ : RequestDispatcher = _

    private var config: ServletConfig = _

    // Invoked by the servlet engine to process a request.
    override def service(hrq0: HttpServletRequest, hra0: HttpServletResponse) {
        // ===== Wrap servlet request/response into ServletContext3-compatible shells
        implicit val hrq = new HttpServletRequest3.Imp(hrq0)
        implicit val hra = new HttpServletResponse3.Imp(hra0)

        // ===== Forward library resources and unsupported requests to default service implementation
        if ((hrq.getPathInfo != null && hrq.getPathInfo.startsWith("/lib.web/")) || !main.willService(hrq.getPathInfo)) {
            forwardDefault(hrq0, hra0)
            return
        }

        // ===== Create Request
        val rq1 = main.config.factory createRequest new core.request.RequestBackend(main, hrq, hra)
        // Everything after the Request is created runs under this try, so rq1.cleanup() also runs
        // on exceptions and on the early forward return.
        try {

            // ===== Service request
            val ra1 = main.service(rq1)
            assert(ra1.request == rq1, "Returned Response belongs to different Request")

            // ----- Switch back to default servlet implementation if requested
            if (ra1.isInstanceOf[ForwardResponse]) {
                forwardDefault(hrq0, hra0)
                return
            }

            // ===== Call error handler if error reported
            val rs = ra1 match {
                case ErrorResponse(status, message) =>
                    // The error request reuses rq1's backend, so the response is reset to None
                    // first and the error handler starts with no response.
                    rq1.rb.response = None
                    val rq2 = new request.ErrorRequest(rq1.rb, status, message)
                    try {
                        val ra2 = main serviceError rq2
                        assert(ra2.request == rq2, "Returned Response belongs to different Request")
                        ra2
                    } finally {
                        // This cleans up only rq2; rq1 is still cleaned up by the outer finally.
                        rq2.cleanup()
                    }
                case response => response
            }

            // ===== Flush headers/cookies and PrintWriter/OutputStream streams
            rs.flush()

            // ===== Final flush
            hra.flushBuffer()
        } finally {
            rq1.cleanup()
        }
    }

    private def forwardDefault(hrq: HttpServletRequest, hra: HttpServletResponse) {
        // The wrapping depends on serverType, which stays Unknown until init runs.
        val hrqWrapped = serverType.wrapForForwardDefault(hrq)
        default_ forward (hrqWrapped, hra)
    }

    // Invoked by the servlet engine to indicate to a servlet that the servlet is being taken out of service.
    override def destroy() {
        // The null check lets destroy run even if init failed before main was assigned.
        if (main != null) {
            main.doDestroy()
            main = null
        }
        default_ = null
        config = null
        super.destroy()
    }

    // Invoked by the servlet engine to indicate to a servlet that the servlet is being placed into service.
    override def init(c: ServletConfig) {
        require(c != null)
        // init may run only once per instance, so a second call fails here.
        require(config == null)
        super.init(c)
        config = c
        serverType = ServerType(c.getServletContext.getServerInfo)

        // Fetch default servlet dispatcher for forwarding library resources requests to
        default_ = c.getServletContext getNamedDispatcher "default"

        // Instantiate Main subclass (may be defined in init-param "main") with constructor taking this servlet
        main = {
            val mainClassName = c getInitParameter "main"
            if (mainClassName != null && !mainClassName.trim.isEmpty)
                // A custom class must have a public constructor taking Servlet, or init throws. A
                // blank or whitespace-only param falls back to the base Main.
                Class.forName(mainClassName).getConstructor(getClass).newInstance(this).asInstanceOf[Main]
            else new Main(this)
        }
        main.doInit(c)
    }
}
