package ru.solvetia.lib.web.util

import xml._
import scala.xml.transform.{RuleTransformer, RewriteRule}

object XHTML {

  /** RuleTransformer to remove empty text nodes. */
  private val removeEmptyTextNodesTransformer = new RuleTransformer(new RewriteRule {
    override def transform(n: Node): Seq[Node] =
      n match {
        // Whitespace-only text is removed too, at every depth of the tree.
        case t: Text if (t.text.trim.isEmpty) => NodeSeq.Empty
        case _ => n
      }
  })

  /** Add attributes to the Elem. */
  def addAttributes(e: Elem, attributes: Map[String, String]): Elem = {

    // Extract `class` attribute as String.
    var classValue = e.attribute("class") match {
      case Some(Seq(t: Text)) => t.data.trim
      // A class value made of several nodes throws.
      case Some(_) => throw new Exception("Only single Text value is supported")
      case _ => ""
    }

    // Remove `class` attribute from returning copy.
    var metaData = e.attributes.remove("class")

    // Add other attributes to the copy, {class} values are added to the classValue.
    attributes foreach {case (name, value) =>
      // Class values are joined with single spaces, e.g. existing "a" plus "b" gives "a b".
      if (name == "class") classValue += (if (classValue.isEmpty) value else " " + value)
      else metaData = new UnprefixedAttribute(name, Text(value), metaData)
    }

    // Add `class` pseudo-attribute to the copy.
    if (classValue.nonEmpty) metaData = new UnprefixedAttribute("class", classValue, metaData)

    // Apply metaData to the copy and return it.
    e % metaData
  }

  /**
   * Placeholder for merging html/head from arbitrary XML; returns the input unchanged.
   */
  def headMerge(xml: NodeSeq) = xml

  /**
   * Compare two NodeSeq for equality. Comparing to equals() of NodeSeq, this method
   * ignores attribute order (i.e. 'a="b" c="d"' == 'c="d" a="b"'),
   * and optionally whitespace-only text nodes.
   */
  def testNodeSeqEquality(a: NodeSeq, b: NodeSeq, removeEmptyTextNodes: Boolean): Boolean = {

    /**
     * Compare two Seq[Node] for equality. Nodes can be [[Elem]], or [[Text]], or [[PCData]].
     * Element attribute order is insignificant.
     */
    def compareSeqs(a: Seq[Node], b: Seq[Node]): Boolean = {
      var aa = a
      var bb = b
      // Drop leading empty text nodes.
      while (aa.length > 0 && aa.head.isInstanceOf[Text] && aa.head.asInstanceOf[Text].data == "") aa = aa.drop(1)
      while (bb.length > 0 && bb.head.isInstanceOf[Text] && bb.head.asInstanceOf[Text].data == "") bb = bb.drop(1)
      if (aa.isEmpty != bb.isEmpty) return false // One sequence is empty, the other is not
      if (aa.isEmpty) return true // Both sequences are empty => are equal
      // Compare heads and tails in recursive manner
      compareNodes(aa.head,  bb.head) && compareSeqs(aa.drop(1), bb.drop(1))
    }

    /**
     * Compare two Node for equality. Nodes can be [[Elem]], or [[Text]], or [[PCData]].
     * Element attribute order is insignificant.
     */
    def compareNodes(a: Node, b: Node): Boolean = {
      a match {
        case aa: Elem => b match {
          case bb: Elem =>
            aa.prefix == bb.prefix &&
            aa.label == bb.label &&
            compareAttributes(aa, bb) &&
            aa.scope == bb.scope &&
            compareSeqs(aa.child, bb.child)
          case _ => false
        }
        case aa: Text => b match {
          case bb: Text => aa.data == bb.data
          case _ => false
        }
        case aa: PCData => b match {
          case bb: PCData => aa.data == bb.data
          case _ => false
        }
        // Comments, entity references and processing instructions throw instead of returning
        // false.
        case _ => throw new Exception("Unknown Node type")
      }
    }

    /**
     * Compare attributes of two [[Elem]].
     */
    def compareAttributes(a: Elem, b: Elem): Boolean = {
      val aa = a.attributes
      val bb = b.attributes
      ((aa == null) == (bb == null)) && // Both have attributes or both don't have
      (aa.length == bb.length) &&
      (aa forall ( _ match {
        case ap: PrefixedAttribute => {
          // The lookup uses the namespace URI resolved in a's scope against b's scope, so
          // different prefixes bound to one URI still match.
          val bv = bb(ap.getNamespace(a), b, ap.key)
          (bv != null) && compareSeqs(ap.value, bv)
        }
        case an: UnprefixedAttribute => {
          val bv = bb(an.key)
          (bv != null) && compareSeqs(an.value, bv)
        }
        case _ => throw new Exception("Unknown MetaData type")
      } ))
    }

    if (removeEmptyTextNodes) compareSeqs(XHTML.removeEmptyTextNodes(a).theSeq, XHTML.removeEmptyTextNodes(b).theSeq)
    else compareSeqs(a.theSeq, b.theSeq)
  }

  /**
   * Remove empty text nodes from NodeSeq.
   */
  def removeEmptyTextNodes(xml: NodeSeq): NodeSeq = removeEmptyTextNodesTransformer.transform(xml)

}
