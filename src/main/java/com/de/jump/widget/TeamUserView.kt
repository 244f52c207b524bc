/*
 * Shows one team member row: an avatar and nickname, plus either reject and accept buttons or a
 * status tip. The choice depends on the item's team type and the member's apply status. The caller
 * passes an ItemData to fillData. For pending applications, fillData also makes the whole row open
 * the agree-detail screen, passing the member bean and the group id. fillData only touches the
 * views its branch names, so any view it skips keeps its earlier state.
 */
package com.de.jump.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradetro.frame.widget.CircleImageView
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.entity.RespTeamMemberBean
import com.de.jump.mvp.team.detail.TeamAgreeDetailActivity

class TeamUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot true adds the layout as this FrameLayout's child, which every
     * findViewById below relies on.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_team_user_item, this, true)

    }

    /**
     * The getter searches the view tree on each access; it returns the same button that fillData
     * shows or hides, so callers can attach listeners to it.
     */
    val reject: TextView get() {
        return findViewById(R.id.tvTeamUserNo)
    }

    val ok: TextView get() {
        return findViewById(R.id.tvTeamUserOk)
    }

    fun fillData(item: ItemData, groupId: String = "") {
        Glide.with(this).load(item.bean.avatar).into(findViewById<CircleImageView>(R.id.ivRankHeader))
        findViewById<TextView>(R.id.ivRankHeaderName).text = item.bean.nickname
        // Team type 0 hides both buttons but leaves the tip's visibility untouched; team types
        // other than 0 and 1 change nothing beyond avatar and name.
        if (item.teamType == 0) {
            findViewById<TextView>(R.id.tvTeamUserNo).visibility = View.GONE
            findViewById<TextView>(R.id.tvTeamUserOk).visibility = View.GONE
        } else if (item.teamType == 1) {
            // Only status 1 shows the buttons and hides the tip; statuses 2 and 3 show the tip
            // with the agreed or rejected text, and a null or any other status leaves buttons and
            // tip as they were.
            if (item.bean.applyStatus != null && item.bean.applyStatus == 1) {
                findViewById<TextView>(R.id.tvTeamUserNo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTeamUserOk).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvTeamUserTip).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.layoutTeamUserItem).apply {
                    setOnClickListener {
                        val intent = Intent(context, TeamAgreeDetailActivity::class.java)
                        intent.putExtra("params_bean", item.bean)
                        intent.putExtra("params_id", groupId)
                        context.startActivity(intent)
                    }
                }

            } else if (item.bean.applyStatus != null && item.bean.applyStatus == 2) {
                findViewById<TextView>(R.id.tvTeamUserNo).visibility = View.GONE
                findViewById<TextView>(R.id.tvTeamUserOk).visibility = View.GONE
                findViewById<TextView>(R.id.tvTeamUserTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTeamUserTip).text = context.getString(R.string.team_agreed)

            } else if (item.bean.applyStatus != null && item.bean.applyStatus == 3) {
                findViewById<TextView>(R.id.tvTeamUserNo).visibility = View.GONE
                findViewById<TextView>(R.id.tvTeamUserOk).visibility = View.GONE
                findViewById<TextView>(R.id.tvTeamUserTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTeamUserTip).text = context.getString(R.string.team_rejected)

            }
        }
    }

    data class ItemData(var teamType: Int = 0, var bean: RespTeamMemberBean)

}
