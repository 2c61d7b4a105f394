/*
 * Checks AttributeMap against a dynamic-proxy ServletRequest backed by a Hashtable, and checks
 * session attributes through the shared example server.
 */
package ru.solvetia.lib.web.attr

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import javax.servlet.ServletRequest
import org.junit.Test
import org.junit.Assert._
import ru.solvetia.lib.web.WebTest._

class AttributeMapTest {
    @Test def requestAttributes() {
        val table = new java.util.Hashtable[String, AnyRef]
        // The proxy answers only the four attribute methods; any other call ends in a MatchError.
        val rq = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[ServletRequest]), new InvocationHandler {
            def invoke(p: AnyRef, m: Method, args: Array[AnyRef]): AnyRef = m.getName match {
                case "getAttributeNames" => table.keys
                case "getAttribute" => table.get(args(0))
                case "setAttribute" => table.put(args(0).toString, args(1))
                case "removeAttribute" => table.remove(args(0))
            }
        }).asInstanceOf[ServletRequest]
        val m = AttributeMap.fromServletRequestAttributes(rq)
        m += "a" -> "1"
        m += "b" -> Integer.valueOf(2)
        assertEquals((Some("1"), None, 2), (m.get("a"), m.get("c"), m.size))
        assertEquals(Map("a" -> "1", "b" -> 2), m.toMap)
        m -= "a"
        // Removing through the map must reach the backing table.
        assertEquals((List("b"), 1), (table.keySet.toArray.toList, m.size))
    }

    @Test def sessionAttributesThroughServlet() {
        val first = get("/hello")
        assertTrue(first.body.contains("<p id=\"visits\">1</p>"))
        // The cookie is cut to name=value before the first semicolon and sent back, so the second
        // request sees the same session and counts visit 2.
        val session = first.header("Set-Cookie").split(',').find(_.startsWith("JSESSIONID")).get.split(';')(0)
        assertTrue(get("/hello", Map("Cookie" -> session)).body.contains("<p id=\"visits\">2</p>"))
    }
}
