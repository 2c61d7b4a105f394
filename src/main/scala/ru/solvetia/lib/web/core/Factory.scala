/*
 * Builds the library's web objects from servlet sources: attribute maps, typed headers, header and
 * parameter maps, uploaded files, requests and contexts. Every header overload funnels into
 * createHeaderOrThrow(name, rawValue), which picks a typed companion by lower-cased name or falls
 * back to RawHeader. The Option overloads turn any thrown failure into None. Header maps, uploaded
 * files and contexts receive this factory itself, so a subclass's overrides reach the objects
 * built from it.
 */
package ru.solvetia.lib.web.core

import javax.servlet.{ServletContext, ServletConfig}
import javax.servlet.http.HttpSession
import ru.solvetia.lib.web.attr.AttributeMap
import ru.solvetia.lib.web.param.{Param, ParamMap}
import ru.solvetia.lib.web._servlet3.{HttpServletResponse3, Part3, HttpServletRequest3}
import ru.solvetia.lib.web.header.{RawHeader, ContentType, HeaderMap, Header}
import ru.solvetia.lib.web.core.request._
import ru.solvetia.lib.web.util.Implicits._

/**
 * Subclasses can override the non-final builders, but the createHeader family is final, so header
 * parsing is customised only through the companion-lookup hook.
 */
class Factory extends NotNull {
    def createAttributeMap (hs: HttpSession ) = AttributeMap.fromHttpSessionAttributes (hs)
    def createAttributeMap (rq: HttpServletRequest3) = AttributeMap.fromServletRequestAttributes (rq)
    def createAttributeMap (c : ServletContext) = AttributeMap.fromServletContextAttributes (c)

    /**
     * Protected hook so subclasses can change which header names get a typed companion; keys are
     * lower-cased names.
     */
    protected def createHeader_getCompanionByNameLC (nameLC: String) = Header.companionsByNameLC.get (nameLC)

    /**
     * The Option variants wrap createHeaderOrThrow, and several raw values are merged by
     * Header.rawValuesToString first.
     */
    final def createHeader (ra  : HttpServletResponse3, name: String): Option[Header] =
            createHeader (name, Header.rawValuesToString (ra  .getHeaders (name)))
    final def createHeader (p   : Part3               , name: String): Option[Header] =
            createHeader (name, Header.rawValuesToString (p   .getHeaders (name)))
    final def createHeader (rq  : HttpServletRequest3 , name: String): Option[Header] =
            createHeader (name, Header.rawValuesToString (rq  .getHeaders (name)))
    final def createHeader (name: String, rawValues: Iterator[String]): Option[Header] =
            createHeader (name, Header.rawValuesToString (rawValues))

    final def createHeader (name: String, rawValue: String): Option[Header] =
        // The untyped case catches every Throwable, so a malformed value and any other failure
        // inside the parse both come back as None rather than propagating.
        try Some (createHeaderOrThrow (name, rawValue))
        catch {case _ => None}

    final def createHeaderOrThrow (ra  : HttpServletResponse3, name: String): Header =
            createHeaderOrThrow (name, Header.rawValuesToString (ra  .getHeaders (name)))
    final def createHeaderOrThrow (p   : Part3               , name: String): Header =
            createHeaderOrThrow (name, Header.rawValuesToString (p   .getHeaders (name)))
    final def createHeaderOrThrow (rq  : HttpServletRequest3 , name: String): Header =
            createHeaderOrThrow (name, Header.rawValuesToString (rq  .getHeaders (name)))
    final def createHeaderOrThrow (name: String, rawValues: Iterator[String]): Header =
            createHeaderOrThrow (name, Header.rawValuesToString (rawValues))

    final def createHeaderOrThrow (name: String, rawValue: String): Header = {
        // Lookup is by lower-cased name, so "Content-Type" and "content-type" match; RawHeader
        // still keeps the name as given.
        val nameLC = name.toLowerCase
        val companion = createHeader_getCompanionByNameLC (nameLC)
        // With no companion for the lower-cased name, for example a made-up "X-Trace", the value
        // is kept as a RawHeader under its original spelling instead of failing.
        if (companion.isEmpty)
            RawHeader.parseOrThrow (name, rawValue)
        else
            companion.get.parseOrThrow (rawValue)
    }

    def createHeaderMap (ra: HttpServletResponse3): HeaderMap.Mutable =
            // Response headers come back as a Mutable map, while part and request headers below
            // are Immutable, since only a response's headers are still being written.
            HeaderMap.fromServletResponseHeaders (ra, this)
    def createHeaderMap (p: Part3):  HeaderMap.Immutable =
            HeaderMap.fromServletRequestPartHeaders (p, this)
    def createHeaderMap (rq: HttpServletRequest3):  HeaderMap.Immutable =
            HeaderMap.fromServletRequestHeaders (rq, this)

    def createParamMap_fromInitParameters (c: ServletContext): ParamMap = ParamMap.fromServletContextInitParameters (c)
    def createParamMap_fromInitParameters (c: ServletConfig): ParamMap = ParamMap.fromServletConfigInitParameters (c)
    /**
     * The given map is wrapped as is in an Immutable ParamMap, with no parsing or normalising of
     * keys.
     */
    def createParamMap_fromMap (map: Map[String, Param]) = new ParamMap.Immutable (map)
    def createParamMap_fromUrlEncoded (s: String) = ParamMap.fromUrlEncoded (s)

    /**
     * The new UploadedFile is handed this factory along with the part.
     */
    def createUploadedFile (p: Part3) = new UploadedFile (this, p)

    /**
     * Without a Content-Type header this is a plain Request. Multipart is tested before
     * url-encoded, and any other type becomes RawRequest.
     */
    def createRequest (rb: RequestBackend): Request = {
        // The Content-Type comes already typed from the backend's header map. Its multipart and
        // url-encoded flags decide the branch below, checked in that order.
        val ct = rb.headers.get (ContentType)
        if (ct.isEmpty)                new Request          (rb)
        else if (ct.get.isMultipart)   new MultipartRequest (rb)
        else if (ct.get.isUrlEncoded)  new PostRequest      (rb)
        else                           new RawRequest       (rb)
    }

    def createContext (c: ServletContext) = Context.fromServletContext (this, c)
}

/**
 * Default instance that every Config starts with until init replaces it.
 */
object Factory extends Factory
