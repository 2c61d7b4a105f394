package ru.solvetia.lib.web.param

import Param.Result

/** Abstract particular validator implementation. */
abstract class VImp[In, Out] extends Validator[In, Out] {
    import VImp._

    /** Full-circuit logical AND operator. */
    final def &&(v: VImp[In, Out]): VImp[In, Out] = new FullCircuitAnd(this, v)

    /** Short-circuit logical AND operator. */
    final def &[In2, Out2](v: VImp[In2, Out2]): VImp[In, Out2] = new ShortCircuitAnd(this, v)
}

//--------------------------------------------------------------------------------------------------------------------

object VImp {

    /** Full-circuit AND operator
      * @param v1 First validator. Absolutely guaranteed to apply.
      * @param v2 Second validator. Absolutely guaranteed to apply. */
    final class FullCircuitAnd[In, Out](v1: VImp[In, Out], v2: VImp[In, Out])
    extends VImp[In, Out] {
        /**
         * Both validators always run, so errors from each are collected, with v1's errors listed
         * first.
         */
        def validate(in: In): Result[Out] = {
            val out1 = v1.validate(in)
            val out2 = v2.validate(in)
            if (out1.ok && out2.ok) {
                // If both succeed but convert differently, this throws IllegalArgumentException
                // instead of returning an error.
                require(out1.get == out2.get)
                Result.data(out1.get)
            } else Result.error(out1.errors ::: out2.errors)
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    /** Short-circuit AND operator
      * @param v1 First validator.
      * @param v2 Second validator. */
    final class ShortCircuitAnd[In, Out, In2, Out2](v1: VImp[In, Out], v2: VImp[In2, Out2])
    extends VImp[In, Out2] {
        def validate(in: In): Result[Out2] = {
            // v2 runs only if v1 succeeded, so v2 never sees a value that v1 rejected.
            val out = v1.validate(in)
            // The cast is unchecked because of erasure. v1's output must really be an In2.
            if (out.ok) v2.validate(out.get.asInstanceOf[In2])
            else Result.error(out.errors)
        }
    }
}
