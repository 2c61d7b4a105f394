package example

import scala.collection.mutable.ListBuffer
import scala.xml.NodeSeq
import org.apache.commons.io.IOUtils
import ru.solvetia.lib.web.core.{Config, Main, Servlet}
import ru.solvetia.lib.web.core.request._
import ru.solvetia.lib.web.core.response._
import ru.solvetia.lib.web.core.session.SessionController
import ru.solvetia.lib.web.header.{ContentType, SetCookie, UserAgent}
import ru.solvetia.lib.web.param.ParamMap

/** The example application: pages under /hello, /form and /wizard, static files for the rest. */
class ExampleMain(servlet: Servlet) extends Main(servlet) {
    import ExampleMain._

    private var greeting = ""

    override def init(config: Config.Mutable) {
        greeting = config.initParameters("greeting").s
        sessionControllers += new Controller(this)
    }

    /** Files under /static/ go to the container without reaching service. */
    override def willService(pathInfo: String) = pathInfo == null || !pathInfo.startsWith("/static/")

    override def service(rq: Request): Response = {
        log("service " + rq.method + " /" + rq.path)
        rq.path.components match {
            case List("hello") => hello(rq)
            case List("form") if rq.method == Method.POST =>
                val result = ExampleForms.personForm submit rq.params
                if (result.ok) html(rq, <p id="result">{result.data.toString}</p>)
                else html(rq, ExampleForms.personForm.html(rq.params, result.errors))
            case List("form") =>
                val p = new Person
                p.name = "Ann"; p.age = 30; p.colors = Set("green"); p.size = Some("M"); p.city = "spb"; p.langs = Set("en", "fr")
                html(rq, ExampleForms.personForm html p)
            case List("wizard") => ExampleForms.wizard.service(rq, new Order)
            case List(name) if !name.contains('.') => ErrorResponse(rq, Status.NotFound, "No page " + name)
            case _ => super.service(rq)
        }
    }

    private def hello(rq: Request): Response = rq match {
        case rq: MultipartRequest => html(rq,
            <p id="post">{show(rq.postParams)}</p> ++
            <ul>{for ((name, f) <- rq.files) yield
                <li>{name} {f.fileName.getOrElse("")} {f.size}: {IOUtils.toString(f.inputStream, "UTF-8")}</li>}</ul>)
        case rq: PostRequest => html(rq, <p id="post">{show(rq.postParams)}</p><p id="params">{show(rq.params)}</p>)
        case rq: RawRequest =>
            val ra = new Response(rq)
            ra.headers set ContentType("text", "plain", Map("charset" -> "UTF-8"))
            ra.writer print "raw: " + IOUtils.toString(rq.inputStream, "UTF-8")
            ra
        case _ =>
            val visits = rq.sessionAttributes.get("visits").getOrElse(0: Integer).asInstanceOf[Integer] + 1
            rq.sessionAttributes += "visits" -> Integer.valueOf(visits)
            val ra = html(rq, <p>{greeting}, {rq.headers.get(UserAgent).map(_.serialization).getOrElse("nobody")}!</p>
                              <p id="request">{rq.method} /{rq.path}</p><p id="get">{show(rq.getParams)}</p><p id="visits">{visits}</p>)
            ra.headers addCookie SetCookie.Cookie("visited", "yes", path = Some("/"))
            ra
    }
}

object ExampleMain {
    /** What the application did, newest last. */
    val events = new ListBuffer[String]

    def log(event: String) {events.synchronized {events += event}}

    def show(p: ParamMap) = p.names.map(n => n + "=" + p(n).data.mkString(",")).mkString("; ")

    /** An XHTML page as the response. */
    def html(rq: Request, body: NodeSeq): Response = {
        val ra = new Response(rq)
        ra.headers set ContentType("text", "html", Map("charset" -> "UTF-8"))
        ra.writer print <html><body>{body}</body></html>
        ra
    }

    class Controller(main: Main) extends SessionController[AnyRef, String] {
        def mainAfterInit() {log("started " + main.config.servletName); main.config.context log "session controller started"}
        def mainBeforeDestroy() {log("stopped " + main.config.servletName); main.config.context log "session controller stopped"}
    }
}
