/*
 * A four-tab switch bar in which a tab counts as chosen when isSelected is set and it carries the
 * bottom drawable. Clicks update this and report the index through action, while setselect changes
 * it from code without calling action.
 */
package com.de.jump.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bradetro.frame.widget.TextViewUtil
import com.de.jump.R

class StatisticTopTabBar : LinearLayout {
    constructor(context: Context): this(context,null)
    constructor(context: Context,attrs: AttributeSet?): this(context,attrs,0)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int): super(context,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.widget_statistic_switch_btn,this,true)
        initView()
    }

    /**
     * Property initializers run before the constructor body inflates the layout, so only a lazy
     * lookup finds these views; a view's list position is its tab index.
     */
    val listTab by lazy {
        listOf(
            findViewById<TextView>(R.id.tvTab1),
            findViewById(R.id.tvTab2),
            findViewById(R.id.tvTab3),
            findViewById(R.id.tvTab4)
        )
    }

    var action:(Int)->Unit = {}

    /**
     * setselect(null) resets this to 0, though no tab is then chosen.
     */
    var selectIndex = 0

    /**
     * 设置某项选中，null没有选中
     */
    fun setselect(sIndex: Int?){
        // Null or an index outside 0..3 clears all tabs; e.g. setselect(2) chooses tvTab3 alone
        // and stores 2.
        listTab.forEachIndexed { index, item ->
            if(sIndex == null || index != sIndex){
                TextViewUtil.clearDrawImage(item)
                item.isSelected = false
            }else{
                item.isSelected = true
                TextViewUtil.setTextBottomImage(item,R.drawable.bg_top_select)
            }
        }
        selectIndex = sIndex ?: 0
    }

    fun initView(){
        val onClickAction = { it: View ->
            listTab.forEachIndexed { index, item ->
                if(it == item){
                    selectIndex = index
                    item.isSelected = true
                    TextViewUtil.setTextBottomImage(item,R.drawable.bg_top_select)
                    action(index)
                }else{
                    TextViewUtil.clearDrawImage(item)
                    item.isSelected = false
                }
            }
        }

        findViewById<TextView>(R.id.tvTab1).setOnClickListener(onClickAction)
        findViewById<TextView>(R.id.tvTab2).setOnClickListener(onClickAction)
        findViewById<TextView>(R.id.tvTab3).setOnClickListener(onClickAction)
        findViewById<TextView>(R.id.tvTab4).setOnClickListener(onClickAction)
    }
}
