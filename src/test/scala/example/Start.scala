package example

import org.eclipse.jetty.server.Server
import org.eclipse.jetty.server.nio.SelectChannelConnector
import org.eclipse.jetty.webapp.WebAppContext

/** Starts the example webapp in Jetty on 127.0.0.1; the port comes from the `port` property (8080 by default). */
object Start {
    def server(port: Int): Server = {
        val server = new Server
        val connector = new SelectChannelConnector
        connector setHost "127.0.0.1"
        connector setPort port
        server addConnector connector
        server setHandler new WebAppContext("src/test/webapp", "/")
        server setStopAtShutdown true
        server
    }

    def main(args: Array[String]) {
        val s = server(Integer.getInteger("port", 8080))
        s.start()
        s.join()
    }
}
