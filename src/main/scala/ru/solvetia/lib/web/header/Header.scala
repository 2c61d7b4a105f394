/*
 * Defines an immutable HTTP header whose value text is computed once by a subclass's serialize and
 * then reused by toString, hashCode and equals. Each header class has a companion that turns raw
 * text into a header instance. The companion accepts a single string, an iterator of repeated
 * values joined with commas, or the headers of a servlet request, part or response. Null or empty
 * text raises ParseEmpty, and any failure inside parseImp is rethrown as ParseError, while parse
 * wraps the result in an Option. Marker traits classify headers by message type, and a map indexes
 * the standard companions by lower-case name.
 */
package ru.solvetia.lib.web
package header

import javax.servlet.http.{HttpServletRequest => ServletRequest, HttpServletResponse => ServletResponse}
import _servlet3._
import util.Implicits._

/**
 * Immutable HTTP header model.
 *
 * @param name            Canonical form (preferred capitalization) for the name.
 * @param nameLowerCase   The nameLowerCase field initializer, must equal to `name.toLowerCase`.
 */
abstract class Header private (final val name: String, final val nameLowerCase: String) extends NotNull {
	final val nameLC = nameLowerCase
	/**
	 * Derives the lower-case form from the name given, so "Content-Type" is stored with
	 * nameLowerCase "content-type".
	 */
	protected def this(name: String) = this(name, name.toLowerCase)
	/**
	 * Takes both names from the companion, so a header and its companion always agree on the
	 * lower-case key.
	 */
	protected def this(companion: Header.Companion[_]) = this(companion.name, companion.nameLowerCase)

	/** Serialize the header value to a string. */
	protected def serialize(): String

	/** Serialized representation of the header value, same as `serialize()` but lazy-evaluated, constant. */
	final lazy val serialization: String = serialize()
	/**
	 * Forces the lazy serialization, producing for example "Expect: 100-continue".
	 */
	final override def toString() = name + ": " + serialization

	/**
	 * Uses the same two fields that equals compares, so headers that are equal always hash alike.
	 */
	override def hashCode() = 41 * (41 + nameLowerCase.hashCode) + serialization.hashCode
	override def equals(other: Any) = other match {
		case x: Header =>
			// Requires the exact same runtime class, so two different header classes with
			// identical names and values are not equal.
			getClass == x.getClass &&
				nameLowerCase == x.nameLowerCase &&
				serialization == x.serialization
		case _ => false
	}
}


object Header {
	/** Joins multiple raw values of a header with commas; null stays null. */
	private[web] def rawValuesToString(rawValues: Iterator[String]): String =
		// Repeated values "a" and "b" become "a,b"; an empty iterator gives "", which parseOrThrow
		// then rejects as empty.
		if (rawValues != null) rawValues.mkString(",") else null

	/**
	 * Companion for a certain class of headers.
	 */
	abstract class Companion[+H <: Header] {
		/**
		 * nameLowerCase is lazy because the subclass assigns name only after this class is
		 * constructed, and a strict val would read null.
		 */
		val name: String
		final lazy val nameLowerCase = name.toLowerCase
		final lazy val nameLC = name.toLowerCase
		protected def parseImp(rawValue: String): H

		final def parseOrThrow(rawValue: String): H =
			// Any Throwable from parseImp, even a runtime error, reaches callers only as a
			// ParseError carrying the original message.
			if (rawValue != null && !rawValue.isEmpty) try parseImp(rawValue) catch {case t: Throwable => throw new HeaderParser.ParseError(t.getMessage)}
			else throw new HeaderParser.ParseEmpty
		final def parseOrThrow(rawValues: Iterator[String]): H = parseOrThrow(rawValuesToString(rawValues))
		/**
		 * Looks up the header values under the lower-case name.
		 */
		final def parseOrThrow(rq: HttpServletRequest3): H = parseOrThrow(rawValuesToString(rq getHeaders nameLC))
		/**
		 * Adapts a plain servlet request through HttpServletRequest3.Imp and then reuses the
		 * overload above.
		 */
		final def parseOrThrow(rq: ServletRequest): H = parseOrThrow(new HttpServletRequest3.Imp(rq))
		final def parseOrThrow(p: Part3): H = parseOrThrow(rawValuesToString(p getHeaders nameLC))
		final def parseOrThrow(ra: HttpServletResponse3): H = parseOrThrow(rawValuesToString(ra getHeaders nameLC))
		final def parseOrThrow(ra: ServletResponse): H = parseOrThrow(new HttpServletResponse3.Imp(ra))

		final def parse(rawValue: String): Option[H] =
			// Only ParseError is caught here, so any other exception that parseOrThrow raises
			// still propagates to the caller.
			try Some(parseOrThrow(rawValue)) catch {case _: HeaderParser.ParseError => None}
		final def parse(rawValues: Iterator[String]): Option[H] = parse(rawValuesToString(rawValues))
		final def parse(rq: HttpServletRequest3): Option[H] = parse(rawValuesToString(rq getHeaders nameLC))
		final def parse(rq: ServletRequest): Option[H] = parse(new HttpServletRequest3.Imp(rq))
		final def parse(p: Part3): Option[H] = parse(rawValuesToString(p getHeaders nameLC))
		final def parse(ra: HttpServletResponse3): Option[H] = parse(rawValuesToString(ra getHeaders nameLC))
		final def parse(ra: ServletResponse): Option[H] = parse(new HttpServletResponse3.Imp(ra))
	}

	/** Companion for headers whose name is given on each call. */
	abstract class SimpleCompanion[H <: Header] {
		/**
		 * Receives the header name on each call, because these header classes have no fixed name.
		 */
		protected def parseImp(name: String, rawValue: String): H

		final def parseOrThrow(name: String, rawValue: String): H =
			if (rawValue != null && !rawValue.isEmpty) try parseImp(name, rawValue) catch {case t: Throwable => throw new HeaderParser.ParseError(t.getMessage)}
			else throw new HeaderParser.ParseEmpty
		final def parseOrThrow(name: String, rawValues: Iterator[String]): H = parseOrThrow(name, rawValuesToString(rawValues))
		/**
		 * Looks up the values under the name exactly as given, without converting it to lower
		 * case.
		 */
		final def parseOrThrow(rq: HttpServletRequest3, name: String): H = parseOrThrow(name, rawValuesToString(rq getHeaders name))
		final def parseOrThrow(rq: ServletRequest, name: String): H = parseOrThrow(new HttpServletRequest3.Imp(rq), name)
		final def parseOrThrow(p: Part3, name: String): H = parseOrThrow(name, rawValuesToString(p getHeaders name))
		final def parseOrThrow(ra: HttpServletResponse3, name: String): H = parseOrThrow(name, rawValuesToString(ra getHeaders name))
		final def parseOrThrow(ra: ServletResponse, name: String): H = parseOrThrow(new HttpServletResponse3.Imp(ra), name)

		final def parse(name: String, rawValue: String): Option[H] =
			// Follows the same rule as Companion.parse, where only ParseError becomes None.
			try Some(parseOrThrow(name, rawValue)) catch {case _: HeaderParser.ParseError => None}
		final def parse(name: String, rawValues: Iterator[String]): Option[H] = parse(name, rawValuesToString(rawValues))
		final def parse(rq: HttpServletRequest3, name: String): Option[H] = parse(name, rawValuesToString(rq getHeaders name))
		final def parse(rq: ServletRequest, name: String): Option[H] = parse(new HttpServletRequest3.Imp(rq), name)
		final def parse(p: Part3, name: String): Option[H] = parse(name, rawValuesToString(p getHeaders name))
		final def parse(ra: HttpServletResponse3, name: String): Option[H] = parse(name, rawValuesToString(ra getHeaders name))
		/**
		 * Wraps the plain servlet response before delegating, just as the request overloads do.
		 */
		final def parse(ra: ServletResponse, name: String): Option[H] = parse(new HttpServletResponse3.Imp(ra), name)
	}

	// Message types
	/** A trait for general headers. */
	trait General
	/** A trait for request headers. */
	trait Request
	/** A trait for response headers. */
	trait Response
	/** A trait for entity headers. */
	trait Entity

	/** A trait for hop-by-hop headers. */
	trait HopByHop

	/** All companions for standard HTTP headers and other classes which use serialized representations, indexed by nameLowerCase. */
	val companionsByNameLC: Map[String, Companion[Header]] = Map[String, Companion[Header]]() ++ List[Companion[Header]](
			Accept, AcceptCharset, AcceptEncoding, AcceptLanguage, AcceptRanges,
			Age, Allow, Authorization, CacheControl, Connection,
			ContentDisposition, ContentEncoding, ContentLanguage, ContentLength,
			ContentLocation, ContentMD5, ContentRange, ContentType,
			Cookie, Date, ETag, Expect, Expires, From,
			Host, IfMatch, IfModifiedSince, IfNoneMatch, IfRange,
			IfUnmodifiedSince, KeepAlive, LastModified, Location,
			MaxForwards, Pragma, ProxyAuthenticate, ProxyAuthorization,
			Range, Referer, RetryAfter, Server, SetCookie,
			SetCookie2, TE, Trailer, TransferEncoding, Upgrade,
			UserAgent, Vary, Via, Warning, WWWAuthenticate
	).map(x => (x.nameLowerCase, x))
}
