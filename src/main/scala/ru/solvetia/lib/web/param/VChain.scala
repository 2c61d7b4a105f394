/*
 * Builds validators over a request Param in two stages: a head (Required or Optional) turns the
 * Param into a value with testAndConvert, and a tail of VImp validators then checks or converts
 * that value. A Required head reports its message when conversion gives None, while an Optional
 * head gives an empty result and the tail is skipped. The & operator extends the tail with a
 * short-circuit AND and && with a full-circuit AND. Each operator returns a new chain that keeps
 * the same head. The head's value is cast to the tail's input type without a check, so callers
 * must pair matching types.
 */
package ru.solvetia.lib.web.param

import Param.Result

/** Chain of validators.
  * @tparam Out Value type produced by validator. */
abstract class VChain[+Out] extends Validator[Param, Out]

//--------------------------------------------------------------------------------------------------------------------

object VChain{

    trait Head[+Out] {
        def append[In2, Out2](v: VImp[In2, Out2]): VChain[Out2]
    }

    //----------------------------------------------------------------------------------------------------------------

    /** Chain of validators, strated with <code>required(...)</code>. */
    abstract class Required[+Out](message: String) extends VChain[Out] with Head[Out] {
        /**
         * Delegates to &, so code holding only a Head gets the same RequiredAnd as the operator
         * form.
         */
        final def append[In2, Out2](v: VImp[In2, Out2]): RequiredAnd[Out, In2, Out2] =
            this & v
        final def &[In2, Out2](v: VImp[In2, Out2]): RequiredAnd[Out, In2, Out2] =
            new RequiredAnd(this, v)

        final def validate(in: Param): Result[Out] = {
            val out = testAndConvert(in)
            // A None from testAndConvert becomes an error carrying this head's message, and
            // Some(x) becomes data x.
            if (out.isEmpty) Result.error(message)
            else Result.data(out.get)
        }

        /** Perform test and conversion.
          * @return None if test failed, Some actual value otherwise. */
        protected def testAndConvert(in: Param): Option[Out]
    }

    //----------------------------------------------------------------------------------------------------------------

    /** Chain of <code>required &amp; v1 &amp; ... &amp; vN</code> validators. */
    final class RequiredAnd[+Out1, In2, Out2](v1: Required[Out1], v2: VImp[In2, Out2])
    extends VChain[Out2] {
        /**
         * Joins v with the current tail by full-circuit AND, so both run on the head's value and
         * the errors of both are collected.
         */
        def &&(v: VImp[In2, Out2]): RequiredAnd[Out1, In2, Out2] =
            new RequiredAnd(v1, v2 && v)
        /**
         * Appends v after the whole tail by short-circuit AND, so v runs only if the tail
         * succeeds, and the chain's output type becomes Out3.
         */
        def &[In3, Out3](v: VImp[In3, Out3]): RequiredAnd[Out1, In2, Out3] =
            new RequiredAnd(v1, v2 & v)

        def validate(in: Param): Result[Out2] = {
            val out1 = v1.validate(in)
            // The tail runs only after the head succeeds; otherwise the head's errors are passed
            // on unchanged.
            if (out1.ok) v2.validate(out1.get.asInstanceOf[In2])
            else Result.error(out1.errors)
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    /** Chain of validators, strated with <code>optional(...)</code>. */
    abstract class Optional[+Out] extends VChain[Out] with Head[Out] {
        final def append[In2, Out2](v: VImp[In2, Out2]): OptionalOr[Out, In2, Out2] =
            this | v
        final def |[In2, Out2](v: VImp[In2, Out2]): OptionalOr[Out, In2, Out2] =
            new OptionalOr(this, v)

        final def validate(in: Param): Result[Out] = {
            val out = testAndConvert(in)
            // A missing or unconvertible value is not an error here: it gives Result.empty.
            if (out.isEmpty) Result.empty
            else Result.data(out.get)
        }

        /** Perform test and conversion.
          * @return None if test failed, Some actual value otherwise. */
        protected def testAndConvert(in: Param): Option[Out]
    }

    //----------------------------------------------------------------------------------------------------------------

    /** Chain of <code>optional | v1 & ... & vN</code> validators. */
    final class OptionalOr[+Out1, In2, Out2](v1: Optional[Out1], v2: VImp[In2, Out2])
    extends VChain[Out2] {
        def &&(v: VImp[In2, Out2]): OptionalOr[Out1, In2, Out2] =
            new OptionalOr(v1, v2 && v)
        def &[In3, Out3](v: VImp[In3, Out3]): OptionalOr[Out1, In2, Out3] =
            new OptionalOr(v1, v2 & v)

        def validate(in: Param): Result[Out2] = {
            val out1 = v1.validate(in)
            // An empty head result ends the chain as empty without running the tail, so an absent
            // optional parameter passes, while a present one must still satisfy every tail
            // validator.
            if (out1.isEmpty) Result.empty
            else v2.validate(out1.get.asInstanceOf[In2])
        }
    }
}
