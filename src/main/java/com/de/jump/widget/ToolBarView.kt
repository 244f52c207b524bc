/*
 * Provides a title bar with a back button, a title, and a right-side text view that can hold text
 * or an image. Construction inflates the layout first and only then applies XML attributes, since
 * initAttr looks up views that the inflation adds. At runtime, callers can set the right-side
 * action, change the title, or hide and show the side controls.
 */
package com.de.jump.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bradetro.frame.widget.TextViewUtil
import com.de.jump.R

/**
 * 自定义标题栏
 */
class ToolBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.widget_tool_bar, this, true)
        initAttr(attrs)
        // The back press needs the context to be an Activity; the nullable cast admits null, but
        // any other non-Activity context throws ClassCastException on tap.
        v.findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            (context as Activity?)?.onBackPressed()
        }
    }

    //自定义属性
    fun initAttr(attrs: AttributeSet?) {
        // With null attrs, as when the view is built from code, the layout's own defaults stay.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolBarView)
            // titleText sets the title, and a null string becomes an empty title.
            if (typedArray.hasValue(R.styleable.ToolBarView_titleText)) {
                val title = typedArray.getString(R.styleable.ToolBarView_titleText)
                findViewById<TextView>(R.id.tvToolBarTitle).text = title ?: ""
            }
            // Only the presence of isWhiteStyle matters, not its value. It switches to white text
            // and the btn_top_back icon.
            if (typedArray.hasValue(R.styleable.ToolBarView_isWhiteStyle)) {
                findViewById<TextView>(R.id.tvToolBarTitle).setTextColor(Color.WHITE)
                val back = findViewById<ImageView>(R.id.ivToolBarBack)
                back.setImageResource(R.mipmap.btn_top_back)
                findViewById<TextView>(R.id.tvToolBarRight).setTextColor(Color.WHITE)
            }
            // Recycling runs after all reads, since the typed array must not be used once
            // recycled.
            typedArray.recycle()
        }
    }

    //右侧文字监听
    public fun setOnRightText(text: String, action: () -> Unit) {
        findViewById<TextView>(R.id.tvToolBarRight).text = text
        findViewById<TextView>(R.id.tvToolBarRight).setOnClickListener { action() }
    }

    //右侧图片监听
    public fun setOnRightImage(idImage: Int, action: () -> Unit) {
        // The right view becomes clickable whether it shows text or this image, and each call
        // replaces the previous click action.
        TextViewUtil.setTextRightImage(findViewById<TextView>(R.id.tvToolBarRight), idImage)
        findViewById<TextView>(R.id.tvToolBarRight).isClickable = true
        findViewById<TextView>(R.id.tvToolBarRight).setOnClickListener { action() }
    }

    //隐藏标题栏内容
    fun hideBarTip() {
        // INVISIBLE keeps the hidden views' space, so the title does not shift; the title itself
        // stays visible.
        findViewById<ImageView>(R.id.ivToolBarBack).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvToolBarRight).visibility = View.INVISIBLE
    }

    //显示标题栏内容
    fun showBarTip() {
        findViewById<ImageView>(R.id.ivToolBarBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvToolBarRight).visibility = View.VISIBLE


    }

    /**
     * Replaces any title set from the titleText attribute.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tvToolBarTitle).text = title

    }


}
