package ru.solvetia.lib.web.form

/** Mix-in to components that are owned by other components.
    @tparam O Actual type of owner. */
trait Owned[O] {
  /** Reference to actual owner (container). To be set by code in container class. */
  final def owner_=(o: O): Unit = synchronized {
    assert(_owner == null, "Owner is already set")
    _owner = o
  }

  /** Reference to owner (container). */
  final def owner: O = synchronized {
    assert(_owner != null, "Owner is not set")
    _owner.asInstanceOf[O]
  }

  /**
   * Stored as Any so null can mark the owner as unset for any O. Setting null passes the assert
   * and leaves it unset.
   */
  private var _owner: Any = null
}
