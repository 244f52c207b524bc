/*
 * A team list row: the constructor inflates the row layout, and fillData binds a RespTeamBean's
 * badge, type icon, audit mark, name and a location-and-members line onto the children.
 */
package com.de.jump.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.de.jump.R
import com.de.jump.entity.RespTeamBean

class TeamItemView : FrameLayout {
    data class ItemData(
        var type: Int = 0,
        var bean: RespTeamBean
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_team_item, this, true)
    }

    fun fillData(entity: ItemData) {
        val bean = entity.bean
        // Only an isAuthenticated of 1 shows the badge; any other value hides it.
        if (bean.isAuthenticated == 1) {
            findViewById<ImageView>(R.id.ivTeamItemVip).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivTeamItemVip).visibility = GONE
        }
        // Types 1 to 4 each pick an icon; any other type leaves whatever icon the view already
        // had.
        when (bean.type) {
            1 -> {
                findViewById<ImageView>(R.id.ivTeamItemIcon).setImageResource(R.mipmap.club_list_user_school)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivTeamItemIcon).setImageResource(R.mipmap.club_list_user_company)
            }
            3 -> {
                findViewById<ImageView>(R.id.ivTeamItemIcon).setImageResource(R.mipmap.club_list_user_multi)
            }
            4 -> {
                findViewById<ImageView>(R.id.ivTeamItemIcon).setImageResource(R.mipmap.club_list_user_solo)

            }
        }
        // Only a groupStatus of 2 shows the audit mark.
        if (bean.groupStatus == 2) {
            findViewById<ImageView>(R.id.ivAudit).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivAudit).visibility = GONE
        }
        findViewById<TextView>(R.id.tvTeamItemName).text = bean.groupName
        // The labels read location and members; e.g. location X with userCount 12 gives 所在地:X
        // 成员:12.
        findViewById<TextView>(R.id.tvTeamItemLocation).text = "所在地:${bean.location}    成员:${bean.userCount}"
    }

}
