package ru.solvetia.lib.web.param

/** Tests if value is in the range of min and max; bounds are inclusive. */
class VRange[T <% Ordered[T]](min: T, max: T, message: String) extends VImpTest[T](message) {
    /**
     * Both ends are inclusive through the implicit Ordered view. With min 1 and max 10, both 1 and
     * 10 pass.
     */
    protected def test(in: T): Boolean = min <= in && in <= max
}

//--------------------------------------------------------------------------------------------------------------------

object VRange {
    def apply[T <% Ordered[T]](min: T, max: T) = new VRange(min, max, "Value is not in range [" + min + ", " + max + "]")
    def apply[T <% Ordered[T]](min: T, max: T, message: String) = new VRange(min, max, message)
}
