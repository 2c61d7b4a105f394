package ru.solvetia.lib.web
package state

import java.security.SecureRandom
import java.util.regex.Pattern

import org.apache.commons.codec.digest.{HmacAlgorithms, HmacUtils}

/**
 * Handles keys in [HMAC-MD5(key + identity)]-[key] format, and delegates handling of the [key] part to the specified handler.
 * Generates such keys, where prefix HMAC-MD5 calculated with this handler's random secret over suffix key concatenated
 * with identity value:
 *      [HMAC-MD5(key + identity)]-[key]
 * Keys with invalid format or identity treats as non-existed object.
 */
final class StateHandlerWithIdentity (delegate: StateHandler, identity: => String) extends StateHandler {
    private val longKeyPattern: Pattern = "^[0-9a-f]{32}-.+$".r.pattern

    private val secret = {val b = new Array[Byte](32); new SecureRandom().nextBytes(b); b}

    private def hmacMd5 (s: String) = new HmacUtils(HmacAlgorithms.HMAC_MD5, secret).hmacHex(s).toLowerCase

    private def isLongKey (s: String, identity: String): Boolean =
        if (s != null && longKeyPattern.matcher(s).matches) {
            val s1 = s.substring(0, 32)
            val s2 = hmacMd5(s.substring(33) + identity)
            s1 == s2
        } else false

    def remove (longKey: String) {if (isLongKey(longKey, identity)) delegate.remove(longKey.substring(33))}

    def get (longKey: String): Option[Any] =
        if (isLongKey(longKey, identity)) delegate.get(longKey.substring(33))
        else None

    def put (obj: Any): String = {val key = delegate.put(obj); hmacMd5(key + identity) + "-" + key}
}
