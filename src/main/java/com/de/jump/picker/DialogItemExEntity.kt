/*
 * Generic picker option with display text, a typed attached element and a child list for cascading
 * pickers; content is both the shown label and the value.
 */
package com.de.jump.picker

import org.jaaksi.pickerview.dataset.OptionDataSet

class DialogItemExEntity<E, S>(
        var content: String?,       // 内容
        var element: E? = null,     // 对象
        val subList: MutableList<S>? = mutableListOf()
): OptionDataSet {

    override fun getSubs(): MutableList<out OptionDataSet>? {
        // By default subList is empty rather than null, so the option reports an empty set of
        // children.
        return subList as MutableList<out OptionDataSet>?
    }

    override fun getCharSequence(): CharSequence? {
        return content
    }

    override fun getValue(): String? {
        return content
    }
}
