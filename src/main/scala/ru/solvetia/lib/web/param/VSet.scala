package ru.solvetia.lib.web.param

/** Tests if value is in allowed set.
  * @param allowedValues Set of allowed values. Specified as parameter-less function for
  *     lazy reference evaluation. */
class VSet[T](allowedValues: => collection.Set[T], message: String) extends VImpTest[T](message) {
    /**
     * allowedValues is by-name, so the set expression is evaluated again on every test and sees
     * changes made after construction.
     */
    protected def test(in: T) = allowedValues contains in
}

//--------------------------------------------------------------------------------------------------------------------

object VSet {
    def apply[T](allowedValues: => collection.Set[T]) =
        new VSet(allowedValues, "Value is not in allowed set")
    def apply[T](allowedValues: => collection.Set[T], message: String) =
        new VSet(allowedValues, message)
}
