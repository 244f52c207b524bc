/*
 * A horizontal row that inflates a layout holding a tip TextView (tvLabelTip) and a content
 * TextView (tvLabelContent). It styles both children once in init from XML attributes, then offers
 * setters to change text, colour, visibility, weights and line limits at runtime. Every method
 * looks each child up by id on each call rather than keeping references. The labTipHtml flag read
 * in init decides only whether later setLabTip calls parse HTML. The initial tip and content text
 * are always applied as plain text.
 */
package com.vv.life.widget.label

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bradetro.frame.utils.DpUtil
import com.bradetro.frame.widget.R
import com.bradetro.frame.widget.TextViewUtil

/**
 * Describe:标签式布局
 */
class LabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Filled from the labTip and labContent attributes; getString can return null, so both are
     * nullable and fall back to blank text at the end of init.
     */
    private var tipStr: String? = ""
    private var contentStr: String? = ""
    /**
     * Set only in init and read only by setLabTip; it stays false when the attribute is absent or
     * the view is built without attrs.
     */
    private var labTipHtml = false

    init {
        orientation = HORIZONTAL
        // Inflating with this as root attaches tvLabelTip and tvLabelContent to this view, so it
        // must run before any findViewById call below.
        inflate(context, R.layout.widget_label, this)
        gravity = Gravity.CENTER_VERTICAL
        // When the view is created from code with no attrs, this whole block is skipped: the
        // children keep their inflated params and both texts end up blank.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.LabelView).apply {
                tipStr = getString(R.styleable.LabelView_labTip)
                contentStr = getString(R.styleable.LabelView_labContent)
                //伸展,文本靠右，标签居左
                if (getBoolean(R.styleable.LabelView_isStretch, false)) {
                    // Only the content's gravity changes here; unlike setStretch, no weights are
                    // touched.
                    findViewById<TextView>(R.id.tvLabelContent).gravity = Gravity.END
                }
                if (getBoolean(R.styleable.LabelView_labContentSingleLine, false)) {
                    findViewById<TextView>(R.id.tvLabelContent).setSingleLine()
                    findViewById<TextView>(R.id.tvLabelContent).ellipsize = TextUtils.TruncateAt.END
                } else {
                    findViewById<TextView>(R.id.tvLabelContent).setSingleLine(false)
                }
                if (hasValue(R.styleable.LabelView_labTipLineMax)) {
                    // Because hasValue has already confirmed the attribute, the fallback of 1 is
                    // never used; text longer than maxLines is cut with an ellipsis at the end.
                    val maxLines = getInt(R.styleable.LabelView_labTipLineMax, 1)
                    findViewById<TextView>(R.id.tvLabelTip).maxLines = maxLines
                    findViewById<TextView>(R.id.tvLabelTip).ellipsize = TextUtils.TruncateAt.END
                }
                // -1 marks an absent resource. When an image is set, it is drawn right of the
                // content with a 12dp gap.
                if (getResourceId(R.styleable.LabelView_labContentImage, -1) != -1) {
                    TextViewUtil.setTextRightImage(findViewById<TextView>(R.id.tvLabelContent), getResourceId(R.styleable.LabelView_labContentImage, -1))
                    findViewById<TextView>(R.id.tvLabelContent).compoundDrawablePadding = DpUtil.dp2px(12f)
                }
                if (getResourceId(R.styleable.LabelView_labTipImage, -1) != -1) {
                    TextViewUtil.setTextLeftImage(findViewById<TextView>(R.id.tvLabelTip), getResourceId(R.styleable.LabelView_labTipImage, -1))
                    findViewById<TextView>(R.id.tvLabelTip).compoundDrawablePadding = DpUtil.dp2px(12f)
                }
                if (hasValue(R.styleable.LabelView_labContentTextSize)) {
                    // getDimension already returns pixels, so the size is applied as
                    // COMPLEX_UNIT_PX to avoid scaling it twice; for example, 14sp at scaled
                    // density 2 arrives as 28f and shows as 28px.
                    val size = getDimension(R.styleable.LabelView_labContentTextSize, 14f)
                    findViewById<TextView>(R.id.tvLabelContent).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }
                if (hasValue(R.styleable.LabelView_labTipTextSize)) {
                    val size = getDimension(R.styleable.LabelView_labTipTextSize, 14f)
                    findViewById<TextView>(R.id.tvLabelTip).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }
                if (hasValue(R.styleable.LabelView_labContentTextColor)) {
                    val color = getColor(R.styleable.LabelView_labContentTextColor, 0x212121)
                    findViewById<TextView>(R.id.tvLabelContent).setTextColor(color)
                }
                if (hasValue(R.styleable.LabelView_labTipGone)) {
                    // Hiding the tip also zeroes the content's left margin so it starts at the
                    // row's edge; the VISIBLE branch leaves that margin as it is.
                    val isGone = getBoolean(R.styleable.LabelView_labTipGone, true)
                    if (isGone) {
                        findViewById<TextView>(R.id.tvLabelTip).visibility = GONE
                        val params = findViewById<TextView>(R.id.tvLabelContent).layoutParams as LayoutParams
                        params.leftMargin = 0
                        findViewById<TextView>(R.id.tvLabelContent).layoutParams = params
                    } else {
                        findViewById<TextView>(R.id.tvLabelTip).visibility = VISIBLE
                    }
                }
                if (hasValue(R.styleable.LabelView_labTipSingleLine)) {
                    val singleLine = getBoolean(R.styleable.LabelView_labTipSingleLine, false)
                    if (singleLine) {
                        findViewById<TextView>(R.id.tvLabelTip).setSingleLine()
                    } else {
                        findViewById<TextView>(R.id.tvLabelTip).setSingleLine(false)
                    }
                }
                if (hasValue(R.styleable.LabelView_labTipHtml)) {
                    labTipHtml = getBoolean(R.styleable.LabelView_labTipHtml, false)
                }
                if (hasValue(R.styleable.LabelView_labTipTextColor)) {
                    val color = getColor(R.styleable.LabelView_labTipTextColor, 0x999999)
                    findViewById<TextView>(R.id.tvLabelTip).setTextColor(color)
                }

                //tip
                val tipParams = findViewById<TextView>(R.id.tvLabelTip).layoutParams as LayoutParams
                // Weight and a 16dp right margin are applied only when labTipWeight is given;
                // otherwise the tip keeps its inflated params.
                if (hasValue(R.styleable.LabelView_labTipWeight)) {
                    tipParams.weight = getFloat(R.styleable.LabelView_labTipWeight, 0.38f)
                    tipParams.rightMargin = DpUtil.dp2px(16f)
                    findViewById<TextView>(R.id.tvLabelTip).layoutParams = tipParams
                }

                // Weight 0 with WRAP_CONTENT makes the content only as wide as its text. Otherwise
                // it takes labContentWeight or 0.62 and shares the extra width by ratio; for
                // example, tip 0.38 and content 0.62 over 300px of extra width get 114px and
                // 186px.
                if (getBoolean(R.styleable.LabelView_labContentOnlyWrap, false)) {
                    val contentParams = findViewById<TextView>(R.id.tvLabelContent).layoutParams as LayoutParams
                    contentParams.weight = 0.0f
                    contentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    findViewById<TextView>(R.id.tvLabelContent).layoutParams = contentParams
                } else {
                    val contentParams = findViewById<TextView>(R.id.tvLabelContent).layoutParams as LayoutParams
                    contentParams.weight = getFloat(R.styleable.LabelView_labContentWeight, 0.62f)
                    findViewById<TextView>(R.id.tvLabelContent).layoutParams = contentParams
                }

                if (hasValue(R.styleable.LabelView_labContentGone)) {
                    val contentGone = getBoolean(R.styleable.LabelView_labContentGone, false)
                    if (contentGone) {
                        findViewById<TextView>(R.id.tvLabelContent).visibility = GONE
                    } else {
                        findViewById<TextView>(R.id.tvLabelContent).visibility = VISIBLE
                    }
                }
                // Releases the TypedArray. No attribute may be read after this point.
                recycle()
            }
        }
        findViewById<TextView>(R.id.tvLabelTip).text = tipStr ?: ""
        findViewById<TextView>(R.id.tvLabelContent).text = contentStr ?: ""
    }

    /**
     * Both texts are set as plain strings, even when labTipHtml is true.
     */
    fun setContent(tip: String, content: String) {
        findViewById<TextView>(R.id.tvLabelTip).text = tip
        findViewById<TextView>(R.id.tvLabelContent).text = content
    }

    fun setLabContent(content: String) {
        findViewById<TextView>(R.id.tvLabelContent).text = content
    }

    /**
     * Exposes the child so callers can style it beyond what the setters here cover.
     */
    fun getTipText(): TextView {
        return findViewById<TextView>(R.id.tvLabelTip)
    }

    val contentText: TextView
        get() = findViewById<TextView>(R.id.tvLabelContent)

    /**
     * 设置标签文本
     */
    fun setLabTip(tip: String) {
        // With labTipHtml true, tags in tip are rendered as styled spans; otherwise they show
        // literally.
        if (labTipHtml) {
            findViewById<TextView>(R.id.tvLabelTip).text = Html.fromHtml(tip)
        } else {
            findViewById<TextView>(R.id.tvLabelTip).text = tip
        }
    }

    fun setLabTipTextColor(color: Int) {
        findViewById<TextView>(R.id.tvLabelTip).setTextColor(color)
    }

    fun setLabContentTextColor(color: Int) {
        findViewById<TextView>(R.id.tvLabelContent).setTextColor(color)
    }

    fun setLabContentGone(isGone: Boolean) {
        if (isGone) {
            findViewById<TextView>(R.id.tvLabelContent).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvLabelContent).visibility = VISIBLE
        }
    }

    /**
     * Same steps as the labTipGone handling in init, including the one-way reset of the content's
     * left margin.
     */
    fun setLabTipGone(isGone: Boolean) {
        if (isGone) {
            findViewById<TextView>(R.id.tvLabelTip).visibility = GONE
            val params = findViewById<TextView>(R.id.tvLabelContent).layoutParams as LayoutParams
            params.leftMargin = 0
            findViewById<TextView>(R.id.tvLabelContent).layoutParams = params
        } else {
            findViewById<TextView>(R.id.tvLabelTip).visibility = VISIBLE
        }
    }

    /**
     * Whitespace-only text also counts as empty; for example, "  " returns true.
     */
    fun isContentEmpty(): Boolean {
        return findViewById<TextView>(R.id.tvLabelContent).text.isNullOrBlank()
    }

    /**
     * 伸展，默认值靠右
     */
    fun setStretch(leftWeight: Float = 0.8f, rightWeight: Float = 0.2f, gravity: Int = Gravity.END) {
        findViewById<TextView>(R.id.tvLabelContent).gravity = gravity
        val contentParams = findViewById<TextView>(R.id.tvLabelContent).layoutParams as LayoutParams
        contentParams.weight = rightWeight
        findViewById<TextView>(R.id.tvLabelContent).layoutParams = contentParams

        val tipParams = findViewById<TextView>(R.id.tvLabelTip).layoutParams as LayoutParams
        tipParams.weight = leftWeight
        findViewById<TextView>(R.id.tvLabelTip).layoutParams = tipParams
    }

    /**
     * Unlike labTipLineMax in init, this always sets an end ellipsis along with the line limit.
     */
    fun setLabTipLineMax(lineNum: Int) {
        findViewById<TextView>(R.id.tvLabelTip).run {
            maxLines = lineNum
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
