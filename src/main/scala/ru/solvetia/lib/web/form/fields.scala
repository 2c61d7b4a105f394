/*
 * Defines form field types, each built by handing a parent field class a widget, a converter and a
 * validator chain; the field classes add no members of their own. Constructors are private, so
 * fields are made only through companion apply overloads. Those overloads default the validator to
 * VOptional (VOptionalList for multi-select) and the widget attributes to an empty map.
 * Single-value fields extend Field1WithoutXD or Field1XD, while checkbox and radio groups extend
 * FieldN with a map of keyed widgets.
 */
package ru.solvetia.lib.web.form
import ru.solvetia.lib.web.param._
import ru.solvetia.lib.web.widget._

/**
 * The text, text-area and password fields all use converter CString and differ only in the widget
 * class; the attributes map goes straight to the widget.
 */
sealed class FText private (validator: VChain[String], attributes: Map[String, String])
extends Field1WithoutXD(WText(attributes), CString, validator)

object FText {
    def apply(): FText = new FText(VOptional, Map())
    def apply(attributes: Map[String, String]): FText = new FText(VOptional, attributes)
    
    def apply(validator: VChain[String]): FText = new FText(validator, Map())
    def apply(validator: VChain[String], attributes: Map[String, String]): FText = new FText(validator, attributes)
}

sealed class FTextArea private (validator: VChain[String], attributes: Map[String, String])
extends Field1WithoutXD(WTextArea(attributes), CString, validator)

object FTextArea {
    def apply(): FTextArea = new FTextArea(VOptional, Map())
    def apply(attributes: Map[String, String]): FTextArea = new FTextArea(VOptional, attributes)
    
    def apply(validator: VChain[String]): FTextArea = new FTextArea(validator, Map())
    def apply(validator: VChain[String], attributes: Map[String, String]): FTextArea = new FTextArea(validator, attributes)
}

sealed class FPassword private (validator: VChain[String], attributes: Map[String, String])
extends Field1WithoutXD(WPassword(attributes), CString, validator)

object FPassword {
    def apply(): FPassword = new FPassword(VOptional, Map())
    def apply(attributes: Map[String, String]): FPassword = new FPassword(VOptional, attributes)
    
    def apply(validator: VChain[String]): FPassword = new FPassword(validator, Map())
    def apply(validator: VChain[String], attributes: Map[String, String]): FPassword = new FPassword(validator, attributes)
}

/**
 * A single checkbox takes no caller-chosen validator: its chain is always VOptional joined with
 * VCheckBox.
 */
sealed class FCheckBox private (attributes: Map[String, String])
extends Field1WithoutXD(WCheckBoxWithoutXD(attributes), CCheckBox, VOptional | VCheckBox)

object FCheckBox {
    def apply(): FCheckBox = new FCheckBox(Map())
    def apply(attributes: Map[String, String]): FCheckBox = new FCheckBox(attributes)
}

/**
 * The keys of the widget map also form the set given to VCheckBoxes, so adding a widget adds an
 * accepted key; an empty map yields an empty set.
 */
sealed class FCheckBoxes private(widgets: Map[String, WCheckBox])
extends FieldN(widgets, CCheckBoxes, VOptionalList | VCheckBoxes(Set() ++ widgets.keysIterator)) {
}

object FCheckBoxes {
    def apply(widgets: Map[String, WCheckBox]): FCheckBoxes = new FCheckBoxes(widgets)
}

/** Набор радио-переключателей. Пользователь может выбрать лишь один из них. В модели хранится строка, равная ключу выбранного варианта. */
sealed class FRadioButtons private(widgets: Map[String, WRadioButton])
extends FieldN(widgets, CRadioButtons, VOptional | VSet(Set() ++ widgets.keysIterator))

/**
 * As with checkboxes, the widget map's keys become the set given to VSet.
 */
object FRadioButtons {
    def apply(widgets: Map[String, WRadioButton]): FRadioButtons = new FRadioButtons(widgets)
}

/**
 * Варианты списка options - лениво вычисляемый параметр-выражение.
 */
sealed class FSelect private(options: => List[(String, String)], validator: VChain.Head[String], attributes: Map[String, String])
extends Field1XD(WSelect(attributes), CString, validator append VSelect(options), () => options)

/**
 * The options expression stays by-name through every overload, so FSelect(loadOptions()) does not
 * run loadOptions here; the parent receives () => options, which re-evaluates it on each call.
 */
object FSelect {
    def apply(options: => List[(String, String)]): FSelect =
        new FSelect(options, VOptional, Map())
    def apply(options: => List[(String, String)], attributes: Map[String, String]): FSelect =
        new FSelect(options, VOptional, attributes)
    
    /**
     * A caller-supplied head replaces VOptional at the start of the chain; the class still appends
     * VSelect built from the same options.
     */
    def apply(options: => List[(String, String)], validator: VChain.Head[String]): FSelect =
        new FSelect(options, validator, Map())
    def apply(options: => List[(String, String)], validator: VChain.Head[String], attributes: Map[String, String]): FSelect =
        new FSelect(options, validator, attributes)
}

/** Варианты списка options - лениво вычисляемый параметр-выражение. */
sealed class FMultiSelect private (options: => List[(String, String)], validator: VChain.Head[List[String]], attributes: Map[String, String])
extends Field1XD(WMultiSelect(attributes), CMultiSelect, validator append VMultiSelect(options), () => options)

/**
 * Follows the FSelect pattern, but values are lists of strings, so the default head is
 * VOptionalList and the converter is CMultiSelect.
 */
object FMultiSelect {
    def apply(options: => List[(String, String)]): FMultiSelect =
        new FMultiSelect(options, VOptionalList, Map())
    def apply(options: => List[(String, String)], attributes: Map[String, String]): FMultiSelect =
        new FMultiSelect(options, VOptionalList, attributes)
    
    def apply(options: => List[(String, String)], validator: VChain.Head[List[String]]): FMultiSelect =
        new FMultiSelect(options, validator, Map())
    def apply(options: => List[(String, String)], validator: VChain.Head[List[String]], attributes: Map[String, String]): FMultiSelect =
        new FMultiSelect(options, validator, attributes)
}
