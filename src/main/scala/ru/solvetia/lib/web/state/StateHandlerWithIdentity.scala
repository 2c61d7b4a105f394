package ru.solvetia.lib.web
package state

import java.util.regex.Pattern

import org.apache.commons.codec.digest.DigestUtils

/**
 * Handles keys in [MD5(key + identity)]-[key] format, and delegates handling of the [key] part to the specified handler.
 * Generates such keys, where prefix MD5 calculated over suffix key concatenated with identity value:
 *      [MD5(key + identity)]-[key]
 * Keys with invalid format or identity treats as non-existed object.
 */
final class StateHandlerWithIdentity (delegate: StateHandler, identity: => String) extends StateHandler {
    private val longKeyPattern: Pattern = "^[0-9a-f]{32}-.+$".r.pattern

    private def md5 (s: String) = DigestUtils.md5Hex(s).toLowerCase

    private def isLongKey (s: String, identity: String): Boolean =
        if (s != null && longKeyPattern.matcher(s).matches) {
            val s1 = s.substring(0, 32)
            val s2 = md5(s.substring(33) + identity)
            s1 == s2
        } else false

    def remove (longKey: String) {if (isLongKey(longKey, identity)) delegate.remove(longKey.substring(33))}

    def get (longKey: String): Option[Any] =
        if (isLongKey(longKey, identity)) delegate.get(longKey.substring(33))
        else None

    def put (obj: Any): String = {val key = delegate.put(obj); md5(key + identity) + "-" + key}
}
