/*
 * Models HTTP response statuses as a sealed hierarchy of singleton objects and maps numeric codes
 * back to those objects. Each status carries its numeric code and reason text. Intermediate
 * abstract classes group the statuses into informational, successful, redirection and error
 * categories, and errors split further into client and server errors. The companion object builds
 * a private code-to-status map from an explicit list, and `apply` looks codes up in that map.
 */
package ru.solvetia.lib.web
package core.response

/** HTTP response status. */
sealed abstract class Status(val code: Int, val text: String) extends NotNull {
   /**
    * The Int plus String concatenation yields the status line form, so NotFound renders as "404
    * Not Found".
    */
   override def toString = code + " " + text
}

object Status {
   /** Lookup [[ru.solvetia.lib.web.core.response.Status]] for given Status-Code.
    *  @throws java.util.NoSuchElementException if status with specified code not found. */
   def apply(code: Int): Status = map(code)

   /**
    * Category classes only pass code and text through. They add no members and exist so callers
    * can match on a whole range at once, such as any Successful.
    */
   sealed abstract class Informational(code: Int, text: String) extends Status(code, text)
   case object Continue extends Informational(100, "Continue")
   case object SwitchingProtocols extends Informational(101, "Switching Protocols")

   sealed abstract class Successful(code: Int, text: String) extends Status(code, text)
   case object OK extends Successful(200, "OK")
   case object Created extends Successful(201, "Created")
   case object Accepted extends Successful(202, "Accepted")
   case object NonAuthoritativeInformation extends Successful(203, "Non-Authoritative Information")
   case object NoContent extends Successful(204, "No Content")
   case object ResetContent extends Successful(205, "Reset Content")
   case object PartialContent extends Successful(206, "Partial Content")

   sealed abstract class Redirection(code: Int, text: String) extends Status(code, text)
   case object MultipleChoices extends Redirection(300, "Multiple Choices")
   case object MovedPermanently extends Redirection(301, "Moved Permanently")
   case object Found extends Redirection(302, "Found")
   case object SeeOther extends Redirection(303, "See Other")
   case object NotModified extends Redirection(304, "Not Modified")
   case object UseProxy extends Redirection(305, "Use Proxy")
   /**
    * Codes jump from 305 to 307 here, so 306 cannot be resolved by `apply`.
    */
   case object TemporaryRedirect extends Redirection(307, "Temporary Redirect")

   /**
    * Grouping both 4xx and 5xx under Error lets one case match any failure status.
    */
   sealed abstract class Error(code: Int, text: String) extends Status(code, text)

   sealed abstract class ClientError(code: Int, text: String) extends Error(code, text)
   case object BadRequest extends ClientError(400, "Bad Request")
   case object Unauthorized extends ClientError(401, "Unauthorized")
   case object PaymentRequired extends ClientError(402, "Payment Required")
   case object Forbidden extends ClientError(403, "Forbidden")
   case object NotFound extends ClientError(404, "Not Found")
   case object MethodNotAllowed extends ClientError(405, "Method Not Allowed")
   case object NotAcceptable extends ClientError(406, "Not Acceptable")
   case object ProxyAuthenticationRequired extends ClientError(407, "Proxy Authentication Required")
   case object RequestTimeout extends ClientError(408, "Request Timeout")
   case object Conflict extends ClientError(409, "Conflict")
   case object Gone extends ClientError(410, "Gone")
   case object LengthRequired extends ClientError(411, "Length Required")
   case object PreconditionFailed extends ClientError(412, "Precondition Failed")
   case object RequestEntityTooLarge extends ClientError(413, "Request Entity Too Large")
   case object RequestUriTooLong extends ClientError(414, "Request-URI Too Long")
   case object UnsupportedMediaType extends ClientError(415, "Unsupported Media Type")
   case object RequestedRangeNotSatisfiable extends ClientError(416, "Requested Range Not Satisfiable")
   case object ExpectationFailed extends ClientError(417, "Expectation Failed")

   sealed abstract class ServerError(code: Int, text: String) extends Error(code, text)
   case object InternalServerError extends ServerError(500, "Internal Server Error")
   case object NotImplemented extends ServerError(501, "Not Implemented")
   case object BadGateway extends ServerError(502, "Bad Gateway")
   case object ServiceUnavailable extends ServerError(503, "Service Unavailable")
   case object GatewayTimeout extends ServerError(504, "Gateway Timeout")
   case object HttpVersionNotSupported extends ServerError(505, "HTTP Version Not Supported")

   /**
    * Keys come from each object's own `code`, so a key cannot disagree with its status. Declaring
    * a case object alone is not enough: it must also be listed here, or `apply` will not find it.
    * If two entries shared a code, the later one in the list would replace the earlier in the map.
    */
   private val map: Map[Int, Status] = (Map[Int, Status]() ++
      List(Continue, SwitchingProtocols,
           OK, Created, Accepted, NonAuthoritativeInformation, NoContent, ResetContent, PartialContent,
           MultipleChoices, MovedPermanently, Found, SeeOther, NotModified, UseProxy, TemporaryRedirect,
           BadRequest, Unauthorized, PaymentRequired, Forbidden, NotFound, MethodNotAllowed, NotAcceptable,
              ProxyAuthenticationRequired, RequestTimeout, Conflict, Gone, LengthRequired, PreconditionFailed,
              RequestEntityTooLarge, RequestUriTooLong, UnsupportedMediaType, RequestedRangeNotSatisfiable,
              ExpectationFailed,
           InternalServerError, NotImplemented, BadGateway, ServiceUnavailable, GatewayTimeout,
              HttpVersionNotSupported
           ).map(x => x.code -> x)
   )
}
