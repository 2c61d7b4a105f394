package ru.solvetia.lib.web.core
package session

/** Application part that keeps sessions; register it in [[core.Main.sessionControllers]] to be told of the
  * application's start and stop.
  * @tparam Session session object type
  * @tparam Key session key type */
abstract class SessionController[Session, Key] extends NotNull {
    /** Called after [[core.Main.init]]. */
    def mainAfterInit()

    /** Called before [[core.Main.destroy]]. */
    def mainBeforeDestroy()
}
