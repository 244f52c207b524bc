/*
 * Single-level picker option holding display text and an optional attached object; it has no
 * sub-options, and content serves as both label and value.
 */
package com.de.jump.picker

import org.jaaksi.pickerview.dataset.OptionDataSet

class DialogItemEntity(var content: String?, var element: Any? = null): OptionDataSet {

    override fun getSubs(): MutableList<out OptionDataSet>? {
        return null
    }

    override fun getCharSequence(): CharSequence? {
        return this.content
    }

    override fun getValue(): String? {
        return this.content
    }
}
