package ru.solvetia.lib.web.header

import java.lang.reflect.{InvocationHandler, Method, Proxy}
import javax.servlet.http.HttpServletResponse
import org.junit.Test
import org.junit.Assert._
import ru.solvetia.lib.web.core.Factory

class HeaderTest {
    /** Parses, serializes and parses again to the same header. */
    private def roundTrip[H <: Header](c: Header.Companion[H], raw: String): H = {
        val h = c.parseOrThrow(raw)
        assertEquals(h, c.parseOrThrow(h.serialization))
        h
    }

    @Test def createHeaderByName() {
        assertTrue(Factory.createHeader("content-TYPE", "text/html").get.isInstanceOf[ContentType])
        val raw = Factory.createHeader("X-Thing", "a, b").get
        assertEquals((classOf[RawHeader], "X-Thing: a, b"), (raw.getClass, raw.toString))
        assertEquals(None, Factory.createHeader("Content-Type", "text"))
        assertEquals(None, ContentType.parse(""))
    }

    @Test def contentType() {
        val ct = roundTrip(ContentType, "text/html; charset=UTF-8")
        assertEquals(("text", "html", Some("UTF-8")), (ct.`type`, ct.subtype, ct.charset))
        assertTrue(ContentType.parseOrThrow("multipart/form-data; boundary=\"a b\"").isMultipart)
        assertTrue(ContentType.parseOrThrow("application/x-www-form-urlencoded").isUrlEncoded)
        val quoted = ContentType("text", "plain", Map("x" -> "a\"b c"))
        assertEquals("text/plain; x=\"a\\\"b c\"", quoted.serialization)
        assertEquals(Some("a\"b c"), ContentType.parseOrThrow(quoted.serialization).params.get("x"))
        val escaped = ContentType("text", "plain", Map("x" -> "a\\nb\u0001"))
        assertEquals(Some("a\\nb\u0001"), ContentType.parseOrThrow(escaped.serialization).params.get("x"))
    }

    @Test def contentDisposition() {
        val cd = roundTrip(ContentDisposition, "form-data; name=file1; filename=\"отчёт \\\"1\\\".txt\"")
        assertTrue(cd.isFormData)
        assertEquals((Some("file1"), Some("отчёт \"1\".txt")), (cd.fieldName, cd.fileName))
        assertEquals(None, ContentDisposition.parse("attachment; filename=x.txt"))
    }

    @Test def cookie() {
        val c = roundTrip(Cookie, "a=b; c=\"d e\"")
        assertEquals((0, "b", "d e"), (c.version, c.cookies("a").value, c.cookies("c").value))
        val c1 = roundTrip(Cookie, "$Version=1; sid=x1; $Path=\"/app\"; $Port=\"8080\", lang=ru")
        assertEquals((1, Some("/app"), Some("8080")), (c1.version, c1.cookies("sid").path, c1.cookies("sid").port))
    }

    @Test def setCookie() {
        val sc = roundTrip(SetCookie, "sid=abc; Max-Age=60; Path=\"/\"; Secure, lang=ru; Comment=\"main lang\"")
        val sid = sc.cookies("sid")
        assertEquals((Some(60), Some("/"), true), (sid.maxAge, sid.path, sid.secure))
        assertEquals(Some("main lang"), sc.cookies("lang").comment)
        val sc2 = roundTrip(SetCookie2, "sid=abc; Discard; Port=\"80, 8080\"; CommentURL=\"http://example.org/c?x=1\"; Version=1")
        val c2 = sc2.cookies("sid")
        assertEquals((true, Some(List(80, 8080)), Some("http://example.org/c?x=1"), Some(1)), (c2.discard, c2.port, c2.commentURL, c2.version))
    }

    @Test def dates() {
        val t = 784111777000L
        val forms = List("Sun, 06 Nov 1994 08:49:37 GMT", "Sunday, 06-Nov-94 08:49:37 GMT", "Sun Nov  6 08:49:37 1994")
        for (f <- forms) assertEquals(f, t, DateHeader.parseOrThrow("Date", f).timestamp)
        assertEquals(forms.head, DateHeader("Expires", t).serialization)
        val map = HeaderMap(List(RawHeader("If-Modified-Since", forms(2)), IntHeader("X-Count", 42)))
        assertEquals(Some(t), map.getDate("if-modified-since").map(_.timestamp))
        assertEquals(Some(42), map.getInt("x-count").map(_.value))
        assertEquals(None, IntHeader.parse("X-Count", "4.2"))
        assertEquals(None, map.getDate("x-count"))
    }

    @Test def datesOnManyThreads() {
        val wrong = new java.util.concurrent.atomic.AtomicInteger
        val threads = for (i <- 1 to 8) yield new Thread {
            override def run() {
                for (j <- 1 to 300) {
                    val t = (i * 1000000L + j) * 1000L
                    try if (DateHeader.parseOrThrow("Date", DateHeader("Date", t).serialization).timestamp != t) wrong.incrementAndGet()
                    catch {case _: Throwable => wrong.incrementAndGet()}
                }
            }
        }
        threads.foreach(_.start())
        threads.foreach(_.join())
        assertEquals(0, wrong.get)
    }

    @Test def userAgent() {
        val ff = UserAgent.parseOrThrow("Mozilla/5.0 (X11; U; Linux i686) Gecko/2008 Firefox/3.0.1")
        assertTrue(ff.isFirefox && ff.isFirefox3 && !ff.isFirefox2 && !ff.isUnknown)
        val safari = UserAgent("Mozilla/5.0 (Macintosh) AppleWebKit/530 Version/4.0 Safari/530.17")
        assertTrue(safari.isSafari4 && !safari.isSafari3)
        assertTrue(UserAgent(null).isUnknown)
    }

    @Test def responseHeaderMap() {
        var contentType: String = null
        val headers = new java.util.HashMap[String, String]
        val ra = Proxy.newProxyInstance(getClass.getClassLoader, Array(classOf[HttpServletResponse]), new InvocationHandler {
            def invoke(p: AnyRef, m: Method, args: Array[AnyRef]): AnyRef = m.getName match {
                case "setContentType" => contentType = args(0).asInstanceOf[String]; null
                case "getContentType" => contentType
                case "setHeader" | "addHeader" => headers.put(args(0).toString, args(1).toString)
                case _ => null
            }
        }).asInstanceOf[HttpServletResponse]
        val m = HeaderMap.fromServletResponseHeaders(ra)
        m set RawHeader("X-A", "1")
        m add RawHeader("x-a", "2")
        assertEquals("1,2", m("X-A").serialization)
        m set RawHeader("X-A", "3")
        assertEquals("3", m("x-a").serialization)
        m set ContentType("text", "html", Map("charset" -> "UTF-8"))
        assertEquals("text/html; charset=UTF-8", contentType)
        assertEquals(Some("UTF-8"), m(ContentType).charset)
        assertTrue(m.names.contains("x-a"))
    }
}
