/*
 * Stores objects under the keys that put returns, for later get or remove.
 */
package ru.solvetia.lib.web
package state

trait StateHandler {
    def remove (key: String)
    def get (key: String): Option[Any]
    def put (obj: Any): String
}
