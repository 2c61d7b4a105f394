package ru.solvetia.lib.web.header
import javax.servlet.http.{HttpServletResponse => Response, HttpServletRequest => Request}
import ru.solvetia.lib.web.core.Factory
import ru.solvetia.lib.web.util.Implicits._
import ru.solvetia.lib.web._servlet3.{HttpServletRequest3 => Request3, HttpServletResponse3 => Response3, Part3}

/** List of request/response/part headers. */
abstract class HeaderMap {
  /** Get wrapped representation of some header value. */
  final def getDate(name: String): Option[DateHeader] = {
    // Absent names give None; a present header is re-parsed from its serialized form as a date,
    // whatever type it was stored as.
    val oh = get(name)
    if (oh.isEmpty) None else DateHeader.parse(name, oh.get.serialization)
  }

  /**
   * Same as getDate, but the serialized value is parsed as an integer header.
   */
  final def getInt(name: String): Option[IntHeader] = {
    val oh = get(name)
    if (oh.isEmpty) None else IntHeader.parse(name, oh.get.serialization)
  }

  /** Get header value of specified type.
   * @throws NoSuchElementException If header is absent. */
  final def apply[H <: Header](hc: Header.Companion[H]): H = get(hc).get

  /** Try get some header value. */
  final def get[H <: Header](hc: Header.Companion[H]): Option[H] = get(hc.name).asInstanceOf[Option[H]]

  /** Check if a header specified type is present. */
  final def contains[H <: Header](hc: Header.Companion[H]): Boolean = ! get(hc).isEmpty

  /** Get header value by given name.
   * @throws NoSuchElementException If header is absent. */
  final def apply(name: String): Header = get(name).get

  /** Check if a header with given name is present. */
  final def contains(name: String): Boolean = ! get(name).isEmpty

  /** Get header value by given name. */
  def get(name: String): Option[Header]

  /** Get sequence of header names. */
  def names: Iterator[String]
}

/** HeaderMap factory. */
object HeaderMap {
  /** Create HeaderMap which wraps a servlet response. */
  implicit def fromServletResponseHeaders(ra: Response): Mutable = new Mutable(new Response3.Imp(ra), Factory)

  /** Create HeaderMap which wraps a Servlet3 response. */
  implicit def fromServletResponseHeaders(ra: Response3): Mutable = new Mutable(ra, Factory)

  /** Create HeaderMap which wraps a servlet response, using given factory. */
  def fromServletResponseHeaders(ra: Response, factory: Factory): Mutable = new Mutable(new Response3.Imp(ra), factory)

  /** Create HeaderMap which wraps a Servlet3 response, using given factory. */
  def fromServletResponseHeaders(ra: Response3, factory: Factory): Mutable = new Mutable(ra, factory)

  /** Create HeaderMap which wraps a servlet request part headers. */
  implicit def fromServletRequestPartHeaders(p: Part3): Immutable = new Immutable(p)(Factory)

  /** Create HeaderMap which wraps a servlet request part headers, using given factory. */
  def fromServletRequestPartHeaders(p: Part3, factory: Factory): Immutable = new Immutable(p)(factory)

  /** Create HeaderMap which wraps a servlet request headers. */
  implicit def fromServletRequestHeaders(rq: Request): Immutable = new Immutable(new Request3.Imp(rq))(Factory)

  /** Create HeaderMap which wraps a Servlet3 request headers. */
  implicit def fromServletRequestHeaders(rq: Request3): Immutable = new Immutable(rq)(Factory)

  /** Create HeaderMap which wraps a servlet request headers, using given factory. */
  def fromServletRequestHeaders(rq: Request, factory: Factory): Immutable = new Immutable(new Request3.Imp(rq))(factory)

  /** Create HeaderMap which wraps a Servlet3 request headers, using given factory. */
  def fromServletRequestHeaders(rq: Request3, factory: Factory): Immutable = new Immutable(rq)(factory)

  /** Create HeaderMap from provided sequence of headers. Duplicate header names are not allowed. */
  def apply(headers: List[Header]): Immutable = new Immutable(headers)

  /** Wraps an HttpServletResponse. */
  class Mutable private[HeaderMap] (ra: Response3, factory: Factory) extends HeaderMap {
    // Set header value. Update servlet response content-type if appropriate.
    private def setImp(name: String, value: String) {
      // Content-Type also goes through setContentType so the response's own content type agrees
      // with the header, and get reads it back from there.
      if (name.toLowerCase == "content-type") ra.setContentType(value)
      ra.setHeader(name, value)
    }

    /** Directly add Cookie. */
    final def addCookie(c: SetCookie.Cookie) {
      ra.addCookie(c.toServletCookie)
    }

    /** Directly add Cookie. */
    final def addCookie(c: javax.servlet.http.Cookie) {
      ra.addCookie(c)
    }

    /** Add/alter response header. */
    final def add(h: Option[Header]) {if (! h.isEmpty) add(h.get)}

    /** Add/alter response header. */
    final def add(h: Header) {
      // Appends to any existing value with a comma, then replaces the whole header. For example,
      // existing "a" plus new "b" gives "a,b"; with no existing header the result is just "b".
      val h0 = get(h.name)
      val value = (if (h0.isEmpty) "" else h0.get.serialization + ",") + h.serialization
      setImp(h.name, value)
    }

    /** Set/replace response header. */
    final def set(h: Option[Header]) {if (! h.isEmpty) set(h.get)}

    /** Set/replace response header. */
    final def set(h: Header) {setImp(h.name, h.serialization)}

    override final def get(name: String): Option[Header] =
      // Read from getContentType to match setImp, bypassing the factory.
      if (name.toLowerCase == "content-type") ContentType.parse(ra.getContentType)
      else factory.createHeader(ra, name)

    /**
     * Names are lowercased, so they may differ in case from what was set.
     */
    override final def names: Iterator[String] = ra.getHeaderNames.map(_.toLowerCase)
  }

  /** HeaderMap with storage - immutable implementation. */
  class Immutable private (map: Map[String, Header])(implicit factory: Factory) extends HeaderMap {
    /** Construct from provided sequence of headers. Duplicate header names are not allowed. */
    def this (headers: List[Header]) = this({
      // Keys are lowercased, so "Host" and "host" collapse into one entry and the later one wins.
      val map = Map[String, Header]() ++ headers.map(h => h.nameLC -> h)
      // Catches such collisions: two headers give a map of size 1 against a list of size 2. This
      // check is lost if assertions are disabled.
      assert(map.size == headers.size, "duplicate header names")
      map
    })(Factory)

    /** Construct from Servlet3 request part headers. */
    def this (p: Part3)(implicit factory: Factory) = this(
      Map[String, Header]() ++ (
        for {
          // Keys are lowercased so get can match any case; names the factory cannot turn into a
          // header are silently dropped.
          name <- p.getHeaderNames
          nameLC = name.toLowerCase
          headerOpt = factory.createHeader(p, nameLC)
          if ! headerOpt.isEmpty
        } yield nameLC -> headerOpt.get
      )
    )

    /** Construct from Servlet3 request headers. */
    def this (rq: Request3)(implicit factory: Factory) = this(
      Map[String, Header]() ++ (
        for {
          // Same rules as the part constructor: lowercase keys, and uncreatable headers are
          // skipped.
          name <- rq.getHeaderNames
          nameLC = name.toLowerCase
          headerOpt = factory.createHeader(rq, nameLC)
          if ! headerOpt.isEmpty
        } yield nameLC -> headerOpt.get
      )
    )

    /**
     * Case-insensitive only because every key was stored lowercased.
     */
    override final def get(name: String): Option[Header] = map.get(name.toLowerCase)

    override final def names: Iterator[String] = map.keysIterator
  }
}
