package ru.solvetia.lib.web.param

/** Universal tester.
  * @tparam T Input value type. */
class VTest[T](testFunc: T => Boolean, message: String) extends VImpTest[T](message) {
    /**
     * All behaviour comes from testFunc. An exception it throws is not caught here and escapes
     * from validate.
     */
    protected def test(in: T): Boolean = testFunc(in)
}

//--------------------------------------------------------------------------------------------------------------------

object VTest {
    /** Create validator that tests input value with boolean `testFunc'.
      * Upon failed test, returns generic error message "Custom VTest failed". */
    def apply[T](testFunc: T => Boolean) = new VTest(testFunc, "Custom VTest failed")

    /** Create validator that tests input value with boolean `testFunc'.
      * Upon failed test, returns specified error `message'. */
    def apply[T](testFunc: T => Boolean, message: String) = new VTest(testFunc, message)
}
