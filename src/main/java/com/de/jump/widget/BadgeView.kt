/*
 * Shows one achievement badge. The constructor inflates the badge layout, and fillData writes the
 * bean's cond1 value and condition text, then picks a background and text colour from its type and
 * isAchieved.
 */
package com.de.jump.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.de.jump.R
import com.de.jump.entity.AchievementItemBean

/**
 * 成就
 */
class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        gravity = Gravity.CENTER_HORIZONTAL
        // Passing true for attachToRoot makes this view the parent, so the findViewById calls
        // below reach the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_badge, this, true)
    }
    /**
     * A null bean leaves the views unchanged. For example, type 1 with isAchieved 1 gives #FFD04F
     * text on bg_drill_day, and with isAchieved 0 gives white text on bg_drill_day_n.
     */
    fun fillData(bean:AchievementItemBean?){
        if (bean!=null){
            findViewById<TextView>(R.id.tvBadgeContent).text = bean.cond1.toString()
            findViewById<TextView>(R.id.tvBadgeTip).text = bean.conditionDescription
            if (bean.type!=null){
                // A null type, or any type other than 1 and 2, sets only the two texts and keeps
                // the earlier background and colour.
                when(bean.type){
                    1->{
                        // Only isAchieved equal to 1 gets the achieved look; any other value gets
                        // the _n background and white text.
                        if (bean.isAchieved==1){
                            findViewById<LinearLayout>(R.id.layoutBadge).setBackgroundResource(R.mipmap.bg_drill_day)
                            findViewById<TextView>(R.id.tvBadgeContent).setTextColor(Color.parseColor("#FFD04F"))
                        }else{
                            findViewById<LinearLayout>(R.id.layoutBadge).setBackgroundResource(R.mipmap.bg_drill_day_n)
                            findViewById<TextView>(R.id.tvBadgeContent).setTextColor(Color.WHITE)
                        }
                    }
                    2->{
                        if (bean.isAchieved==1){
                            findViewById<TextView>(R.id.tvBadgeContent).setTextColor(Color.parseColor("#FFD04F"))
                            findViewById<LinearLayout>(R.id.layoutBadge).setBackgroundResource(R.mipmap.bg_drill_time)
                        }else{
                            findViewById<LinearLayout>(R.id.layoutBadge).setBackgroundResource(R.mipmap.bg_drill_time_n)
                            findViewById<TextView>(R.id.tvBadgeContent).setTextColor(Color.WHITE)
                        }
                    }
                }
            }
        }
    }
}
