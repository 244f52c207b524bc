package com.de.jump.picker

import org.jaaksi.pickerview.dataset.OptionDataSet

/**
 * Nested picker option whose subList supplies the next level, empty by default. Label and value
 * are both content.
 */
class DialogItemExEntity(
        var content: String?,       // 内容
        var element: Any? = null,   // 对象
        val subList: MutableList<DialogItemExEntity> = mutableListOf()
): OptionDataSet {

    override fun getSubs(): MutableList<DialogItemExEntity> {
        return subList
    }

    override fun getCharSequence(): CharSequence? {
        return content
    }

    override fun getValue(): String? {
        return content
    }
}
