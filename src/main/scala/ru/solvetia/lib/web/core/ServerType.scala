package ru.solvetia.lib.web.core

import javax.servlet.http.{HttpServletRequestWrapper, HttpServletRequest}

/** Represents web server type.
  * May be obtained from value of javax.servlet.ServletContext.getServerInfo call.
  */
abstract class ServerType extends NotNull {
    /** Allows patching incoming request before it is forwarded. */
    def wrapForForwardDefault (hrq: HttpServletRequest) : HttpServletRequest = hrq
}

/** Enumerates known web server types. */
object ServerType {
    /**
     * Case-sensitive prefix match. Anything else is Unknown, which forwards requests unchanged.
     */
    def apply (serverInfo: String): ServerType =
        if      (serverInfo startsWith "Apache Tomcat/") Tomcat
        else if (serverInfo startsWith "jetty/"        ) Jetty
        else     Unknown

    object Tomcat  extends ServerType {
        /* Path info is rebuilt from servlet path and original path info. */
        override def wrapForForwardDefault (hrq: HttpServletRequest) = new HttpServletRequestWrapper (hrq) {
            override def getPathInfo: String = {
                val s1 = hrq getServletPath
                val s2 = hrq getPathInfo;
                // A servlet path of "/" with no path info gives null. Otherwise "/app" + "/x"
                // gives "/app/x", and a missing path info gives just "/app".
                if   (s1 == "/" && s2 == null) null
                else if (s2 != null)           s1 + s2
                else                           s1
            }
        }
    }
    object Jetty   extends ServerType
    object Unknown extends ServerType
}
