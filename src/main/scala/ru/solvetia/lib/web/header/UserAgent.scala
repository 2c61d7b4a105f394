package ru.solvetia.lib.web.header

//todo: Identify Maxthon etc?
/**
 * User-Agent HTTP header.
 */
class UserAgent protected (value: String) extends Header(UserAgent) with Header.Request {

    /** @return Serialized form: value just as is. */
    protected def serialize() = value

    /** True iff request user agent is/claims to be/uses Firefox. */
    lazy val isFirefox = value.contains("Firefox/")

    /** True iff request user agent is/claims to be/uses Firefox v.2.x. */
    lazy val isFirefox2 = value.contains("Firefox/2.")

    /** True iff request user agent is/claims to be/uses Firefox v.3.x. */
    lazy val isFirefox3 = value.contains("Firefox/3.")

    /** True iff request user agent is/claims to be/uses Internet Explorer. */
    lazy val isIE = value.contains("MSIE ")

    /** True iff request user agent is/claims to be/uses Internet Explorer v.6.x. */
    lazy val isIE6 = value.contains("MSIE 6.")

    /** True iff request user agent is/claims to be/uses Internet Explorer v.7.x. */
    lazy val isIE7 = value.contains("MSIE 7.")

    /** True iff request user agent is/claims to be/uses Internet Explorer v.8.x. */
    lazy val isIE8 = value.contains("MSIE 8.")

    /** True iff request user agent is/claims to be/uses Konqueror. */
    lazy val isKonqueror = value.contains("Konqueror/")

    /** True iff request user agent is/claims to be/uses Konqueror 3.x. */
    lazy val isKonqueror3 = value.contains("Konqueror/3.")

    /** True iff request user agent is/claims to be/uses Konqueror 4.x. */
    lazy val isKonqueror4 = value.contains("Konqueror/4.")

    /** True iff request user agent is/claims to be/uses Opera. */
    lazy val isOpera = value.contains("Opera/")

    /** True iff request user agent is/claims to be/uses Opera v.9.x. */
    lazy val isOpera9 = value.contains("Opera/9.")

    /** True iff request user agent is/claims to be/uses Safari. */
    lazy val isSafari = value.contains("Safari/")

    /** True iff request user agent is/claims to be/uses Safari v.2.x. */
    lazy val isSafari2 = isSafari && value.contains("Version/2.")

    /** True iff request user agent is/claims to be/uses Safari v.3.x. */
    lazy val isSafari3 = isSafari && value.contains("Version/3.")

    /** True iff request user agent is/claims to be/uses Safari v.4.x. */
    lazy val isSafari4 = isSafari && value.contains("Version/4.")

    /** True if user agent is not one of listed above. */
    lazy val isUnknown = !isFirefox && !isIE && !isKonqueror && !isOpera && !isSafari

}

/**
 * Factory for User-Agent headers.
 */
object UserAgent extends Header.Companion[UserAgent] {
    /**
     * Header field name. apply turns null into an empty string, so every flag is false and
     * isUnknown is true; parseImp keeps the raw value as given. Flags are plain substring tests,
     * so one value can set several families at once, e.g. both isIE and isOpera. Each version flag
     * implies its family flag, and Safari version flags need both "Safari/" and "Version/N.".
     * isUnknown is true only when none of the five family tokens appear.
     */
    val name = "User-Agent"

    /** Create header instance out of string representation. */
    def apply(value: String) = new UserAgent(if (value != null) value else "")

    /** Parse server-sent string representation. */
    protected def parseImp(rawValue: String) = new UserAgent(rawValue)
}
