package ru.solvetia.lib.web.util

import xml.{Text, NodeSeq}

/**
 * A message to be shown to the user.
 */
final class Message private (
  /** Message severity. */
  val severity:Message.Severity,
  /** Message content XML. */
  val xml:NodeSeq
) {
  /** Construct from message content string. */
  private def this(severity:Message.Severity, s:String) = this(severity, new Text(s))
}

/**
 * [[ru.solvetia.lib.web.util.Message]] object that holds nested types and alternate constructors.
 */
object Message {
  /** Message severity enumeration. */
  sealed abstract class Severity (
    /** Severity name suitable for use as CSS class name. */
    val cssClassName:String
  ) extends NotNull {
    /**
     * The CSS class name doubles as the string form, so a severity placed into markup or text
     * renders as "error", "warning" or "info". Since Severity is sealed, these three objects are
     * its only values, and matches on them can be checked for exhaustiveness.
     */
    override def toString = cssClassName
  }
  /** Error severity value. */
  object Error extends Severity("error")
  /** Warning severity value. */
  object Warning extends Severity("warning")
  /** Info severity value. */
  object Info extends Severity("info")

  /** Construct message from severity and message content XML. */
  def apply(severity:Severity, xml:NodeSeq) = new Message(severity, xml)
  /** Construct message from severity and message content string. */
  def apply(severity:Severity, s:String) = new Message(severity, s)

  /** Construct error message from message content XML. */
  def error(xml:NodeSeq) = new Message(Error, xml)
  /** Construct error message from message content string. */
  def error(s:String) = new Message(Error, s)

  /** Construct warning message from message content XML. */
  def warning(xml:NodeSeq) = new Message(Warning, xml)
  /** Construct warning message from message content string. */
  def warning(s:String) = new Message(Warning, s)

  /** Construct informational message from message content XML. */
  def info(xml:NodeSeq) = new Message(Info, xml)
  /** Construct informational message from message content string. */
  def info(s:String) = new Message(Info, s)
}
