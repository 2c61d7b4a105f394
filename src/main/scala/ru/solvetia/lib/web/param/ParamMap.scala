package ru.solvetia.lib.web.param

import javax.servlet.http.HttpServletRequest
import ru.solvetia.lib.web.util.Implicits._
import java.net.URLDecoder
import javax.servlet.{ServletRequest, ServletConfig, ServletContext}

import scala.collection.{mutable, immutable}

/**
 * ==Class to house all sorts of parameters==
 * like HTTP request parameters and headers, servlet context init. parameters, etc. The container itself isn't required
 * to be immutable or serializable, but its contents are (unless some exotic descendant is created).
 */
abstract class ParamMap extends NotNull {

  /**
   * Get parameter by name. Note that unlike Java API methods, parameter name is considered case-sensitive.
   * The method is guaranteed to return a `Param`, never `null`.
   * For non-existing names, `Param.exists` is `false`.
   */
  def apply(name: String): Param

  /** Check if any, empty or not, parameter with given name exists. */
  def contains(name: String): Boolean

  /** Parameter names. */
  def names: Iterator[String]

  /** String representation. */
  override def toString: String = {
    val items = names.map{name => name + "->" + apply(name)}
    "ParamMap(" + items.mkString(", ") + ")"
  }

  /**
   * ==Replacing-concatenate this map with other one.==
   * Parameters from `that` map override parameters from this one.
   */
  final def replacing_++(that: ParamMap): ParamMap = {
    // Both maps' names are read twice here, so each call to names must return a fresh iterator.
    val allNames: Set[String] = Set[String]() ++ names ++ that.names
    new ParamMap.Immutable(
      Map[String, Param]() ++ allNames.map{n => n -> (if (that.contains(n)) that(n) else apply(n))},
      names.++(that.names.filter{s => !this.contains(s)}).toList)
  }

  /**
   * ==Additive-concatenate this map with other one.==
   * Parameters from `that` map are added into parameters from this one.
   */
  final def additive_++(that: ParamMap): ParamMap = {
    val allNames: Set[String] = Set[String]() ++ names ++ that.names
    new ParamMap.Immutable(
      Map[String, Param]() ++ allNames.map{n =>
        // Values are joined this-first: this a->[1] and that a->[2] give a->[1, 2].
        val thisValues = if (contains(n)) apply(n).data else Nil
        val thatValues = if (that.contains(n)) that(n).data else Nil
        // Because the name is in at least one map, the joined list is never empty.
        n -> Param(thisValues ++ thatValues)},
      names.++(that.names.filter{s => !contains(s)}).toList)
  }

  /** Return new map with specified parameter name removed. */
  final def -(name: String): ParamMap =
    // An absent name just yields an immutable copy with the same contents.
    new ParamMap.Immutable(
      Map[String, Param]() ++ names.withFilter(_ != name).map{name => name -> apply(name)},
      names.filter(_ != name).toList)

}

/**
 * ==Parameter map namespace.==
 * Holds implementations and factory method.
 */
object ParamMap {

  /**
   * ==Immutable ParamMap implementation.==
   * @param data All parameters in this map; must contain only parameters with existing immutable data.
   * @param namesList Names of contained parameters. Must contains all names from data (no more, no less), in any order;
   * may contain them multiple times. This light structure doesn't affect the parameter set, but is used
   * in serialization of generated and aggregated maps. Defaults to data key iterator list.
   */
  class Immutable(data: Map[String, Param], namesList: List[String]) extends ParamMap {
    require(data != null, "data is null")
    for ((name, param) <- data) {
      require(name != null, "name is null")
      require(param != null, "param is null for name: '" + name + "'")
      require(param.exists, "!param.exists for name: '" + name + "'")
    }

    // Together with the next check, equal sizes mean every key is listed exactly once, so a
    // repeated name fails construction with IllegalArgumentException.
    require(namesList.size == data.size, "namesList and data sizes don't match")
    for (name <- namesList) require(data.contains(name), "no param for name: '" + name + "'")

    /** Convenience constructor, uses key set as names. */
    def this(data: Map[String, Param]) = this(data, data.keysIterator.toList)

    /**
     * Missing names give an empty Param instead of throwing, which keeps apply from ever returning
     * null.
     */
    final def apply(name: String): Param = if (data.contains(name)) data(name) else Param(Nil)
    final def contains(name: String): Boolean = data.contains(name)
    final def names: Iterator[String] = namesList.iterator
  }

  /**
   * ==Construct ParamMap from URL-encoded string (usually received from client on POST requests).==
   * @param s The query string, like "p1=v1&amp;p2=v2". Query parameters will be `decodeURIComponent`ed;
   * `null` and empty strings yield an empty map.
   */
  def fromUrlEncoded(s: String): ParamMap = if (s == null || s == "") new Immutable(Map[String, Param](), Nil) else {
    val data = new mutable.HashMap[String, mutable.ListBuffer[String]]
    val names = new mutable.ListBuffer[String]
    // Empty items are skipped, so "a=1&&b=2" and a trailing '&' parse cleanly.
    for (item <- s.split('&') if (item != "")) {
      val p = item.indexOf('=')
      // An item with no '=' is stored with a null value: "a&b=1" gives a->[null]. URLDecoder turns
      // '+' into a space and throws IllegalArgumentException on a malformed '%' escape.
      val (name, value) = if (p == -1) (URLDecoder.decode(item, "utf-8"), null) else (
        URLDecoder.decode(item.substring(0, p), "utf-8"),
        URLDecoder.decode(item.substring(p + 1), "utf-8"))
      // Repeated names collect values in arrival order, so "a=1&a=2" gives a->[1, 2]. Only the
      // first occurrence is added to names.
      if (data.contains(name)) data(name) += value else {
        val values = new mutable.ListBuffer[String]
        values += value
        data.put(name, values)
        names += name
      }
    }

    // The HashMap loses order; names keeps the first-seen order.
    new ParamMap.Immutable(
      immutable.Map[String, Param]() ++ data.map{kv => (kv._1, Param(kv._2.toList))},
      names.toList)
  }

  /** ==ParamMap view into ServletContext init parameters.== */
  def fromServletContextInitParameters(context: ServletContext) = new ParamMap{
    def apply(name: String) = Param.fromServletContextInitParameter(context, name)
    // A name counts as present only when its Param exists, and not merely because the name is
    // listed.
    def contains(name: String) = apply(name).exists
    def names: Iterator[String] = javaEnumerationToIterator(context.getInitParameterNames.asInstanceOf[java.util.Enumeration[String]])
  }

  /** ==ParamMap view into ServletConfig init parameters.== */
  def fromServletConfigInitParameters(config: ServletConfig) = new ParamMap{
    def apply(name: String) = Param.fromServletConfigInitParameter(config, name)
    def contains(name: String) = apply(name).exists
    def names: Iterator[String] = javaEnumerationToIterator(config.getInitParameterNames.asInstanceOf[java.util.Enumeration[String]])
  }

  /** ==ParamMap view into HTTP request headers.== */
  def fromServletRequestHeaders(request: HttpServletRequest) = new ParamMap{
    def apply(name: String) = Param.fromServletRequestHeader(request, name)
    def contains(name: String) = apply(name).exists
    def names: Iterator[String] = javaEnumerationToIterator(request.getHeaderNames.asInstanceOf[java.util.Enumeration[String]])
  }

  /** ==ParamMap view into HTTP request parameters.== */
  def fromServletRequestParameters(request: ServletRequest) = new ParamMap{
    def apply(name: String) = Param.fromServletRequestParameter(request, name)
    def contains(name: String) = apply(name).exists
    def names: Iterator[String] = javaEnumerationToIterator(request.getParameterNames.asInstanceOf[java.util.Enumeration[String]])
  }

  /**
   * ==Create ParamMap from Iterable of name-param pairs.==
   * Zero-size parameters don't included in the map.
   * @param data Raw map data; must contain only parameters with existing immutable data.
   */
  def apply(data: Iterable[(String, Param)]): ParamMap = {
    // Params that do not exist are dropped because Immutable rejects them. A name that occurs
    // twice still fails the size check there.
    val filtered = data.filter(_._2.exists)
    new ParamMap.Immutable(
      immutable.Map[String, Param]() ++ filtered,
      filtered.map(_._1).toList)
  }

  /** ==Create ParamMap from Iterator of name-param pairs.== Zero-size parameters don't included in the map. */
  def apply(data: Iterator[(String, Param)]): ParamMap = {
    // Materialized, since the filtered pairs are traversed twice.
    val filtered = data.filter(_._2.exists).toList
    new ParamMap.Immutable(
      immutable.Map[String, Param]() ++ filtered,
      filtered.map(_._1).toList)
  }

}
