/*
 * A horizontal row that inflates a label text and a SwitchCompat into itself and exposes both to
 * code and to XML. Styled attributes read once at construction set the starting tip text and
 * switch state. After that, the setters and the checkBox property look the child views up by id on
 * each call, so no view references are cached.
 */
package com.bradetro.frame.widget.label

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bradetro.frame.widget.R

class LabelCheckBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var tipStr: String? = ""

    init {
        orientation = HORIZONTAL
        // With this as root the children are attached here, so every findViewById below depends on
        // this line running first.
        inflate(context, R.layout.widget_label_checkbox, this)
        if (null != attrs) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.LabelCheckBoxView)
            if (array.hasValue(R.styleable.LabelCheckBoxView_labCheckTip)) {
                tipStr = array.getString(R.styleable.LabelCheckBoxView_labCheckTip)
            }
            if (array.hasValue(R.styleable.LabelCheckBoxView_labCheckSelect)) {
                findViewById<SwitchCompat>(R.id.switchLabel).isChecked =
                    array.getBoolean(R.styleable.LabelCheckBoxView_labCheckSelect, false)
            }
            if (array.hasValue(R.styleable.LabelCheckBoxView_labCheckSelect)) {
                setLabCheckSelect(
                    array.getBoolean(R.styleable.LabelCheckBoxView_labCheckSelect, false)
                )
            }
            array.recycle()
        }
        // This runs even without attrs, so the label starts empty unless labCheckTip is set.
        findViewById<TextView>(R.id.tvLabelTip).text = tipStr
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.tvLabelTip).text = text
    }


    /**
     * The switch is fetched again on every access rather than stored.
     */
    val checkBox: SwitchCompat
        get() = findViewById<SwitchCompat>(R.id.switchLabel)


    /**
     * Sets the label tip text.
     */
    fun setLabCheckTip(tip: String) {
        findViewById<TextView>(R.id.tvLabelTip).text = tip
    }

    fun setLabCheckSelect(select: Boolean) {
        findViewById<SwitchCompat>(R.id.switchLabel).isChecked = select
    }
}
