package ru.solvetia.lib.web
package header

/** Server response header. Contains server software version information. */
class Server protected(rawValue: String) extends Header(Server) with Header.Response {
    protected def serialize() = rawValue
}
object Server extends Header.Companion[Server] {
    val name = "Server"
    /**
     * Nothing is checked, so any string, even an empty one, gives a Server header.
     */
    protected def parseImp(rawValue: String) = new Server(rawValue)
}
