package ru.solvetia.lib.web.param

import Param._
import javax.servlet.{ServletRequest, ServletConfig, ServletContext}
import javax.servlet.http.HttpServletRequest
import ru.solvetia.lib.web._servlet3.Part3
import ru.solvetia.lib.web.util.Implicits._

/**
  * Single- or multi-valued parameter, attribute or header of servlet request, response or context etc.
  */
final class Param (val data: List[String]) extends NotNull {
   // An empty list is allowed and means no values, so exists is false and s is "".
   require (data != null)

   /** Does parameter have any values? */
   def exists = ! data.isEmpty

   /** Returns first parameter value, or empty string if no values available. */
   def s = if (exists) data.head else ""

   /** Validates parameter, using single validator (or validators chain). */
   def apply [D] (validator: VChain [D], default: D): Result [D] = apply (validator, Some (default))

   /** Validates parameter, using single validator (or validators chain). */
   def apply [D] (validator: VChain [D], default: Option [D]): Result [D] = {
      // Validation and conversion may throw; such an exception becomes an "EXCEPTION: " error
      // carrying the default instead of propagating.
      val vresult = try validator validate this catch {case e: Exception => Result.error ("EXCEPTION: " + e.getMessage)}
      // On failure the validator's messages are copied into Param.Error and the default is
      // returned alongside them.
      if (vresult.ok) {
         // A successful but empty validation yields the default with no errors.
         if (vresult isEmpty) Result (default, Nil)
         else Result (vresult data, Nil)
      } else Result (default, vresult.errors map (e => Error (e.message)))
   } // def

}


object Param {
   /** Parameter validation error. */
   case class Error (message: String) extends NotNull

   /**
    * Results of parameter validation.
    * @param data Validation result value. May be None if there are some errors, or validator allows empty values.
    * @param errors Validation errors occured. May be empty if there are no errors.
    * @tparam D Type of validation result value.
    */
   final class Result [+D] (val data: Option [D], val errors: List [Param.Error]) extends NotNull {
      /**
       * Throws NoSuchElementException when data is None.
       */
      def get = data.get
      def isEmpty = data.isEmpty
      def ok = errors.isEmpty
   } // class Result

   object Result {
      /**
       * Covariance lets this single Result [Nothing] stand for any Result [D].
       */
      val empty: Result [Nothing] = new Result (None, Nil)
      def error (message: String): Result [Nothing] = new Result (None, Error (message) :: Nil)
      def error (error: Error): Result [Nothing] = new Result (None, error :: Nil)
      /**
       * An empty list would produce a Result that counts as ok yet holds no data.
       */
      def error (errors: List [Error]): Result [Nothing] = {require (! errors.isEmpty); new Result (None, errors)}
      def data [D] (data: D): Result [D] = new Result (Some (data), Nil)
      def apply [D] (data: Option [D], errors: List [Error]): Result [D] = new Result (data, errors)
   } // object Result

   def apply (value: String): Param = new Param (if (value != null) List (value) else Nil)
   def apply (): Param = new Param (Nil)
   def apply (data: List [String]) = new Param (data)

   def fromServletRequestParameter (hrq: ServletRequest, name: String): Param = {
      // The servlet API returns null for an absent parameter, which becomes an empty Param.
      val values = hrq getParameterValues name
      new Param (if (values != null) values.toList else Nil)
   }

   def fromServletRequestHeader (hrq: HttpServletRequest, name: String): Param = {
      val values = hrq getHeaders name
      new Param (if (values != null) javaEnumerationToIterator (values.asInstanceOf[java.util.Enumeration[String]]).toList else Nil)
   }

   def fromServletPartHeader (hp: Part3, name: String): Param = {
      val values = hp getHeaders name
      new Param (if (values != null) javaIterableToIterator (values).toList else Nil)
   }

   def fromServletConfigInitParameter (cfg: ServletConfig, name: String): Param = {
      val value = cfg getInitParameter name
      new Param (if (value != null) List (value) else Nil)
   }

   def fromServletContextInitParameter (ctx: ServletContext, name: String): Param = {
      val value = ctx getInitParameter name
      new Param (if (value != null) List (value) else Nil)
   }

}
