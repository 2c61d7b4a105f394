package ru.solvetia.lib.web.param

import Param.Result

/** Validator implementation that tests every input value with a boolean test function.
  * Returns an error if test returns <code>false</code>. Otherwise returns unchanged input value. */
abstract class VImpTest[InOut](message: String) extends VImp[InOut, InOut] {
    /**
     * Output type equals input type, so a passing value flows on unchanged and only the boolean
     * result matters.
     */
    final def validate(in: InOut): Result[InOut] = if (test(in)) Result.data(in) else Result.error(message)

    /** Perform test and return <code>true</code> if test is passed. */
    protected def test(in: InOut): Boolean
}
