/*
 * Dialog that shows achievements in a horizontal recyclerBadge, with one dialog_badge_item per
 * AchievementItemBean whose BadgeView is filled from that bean. The content view is set in init,
 * so fillData can be called any time after construction.
 */
package com.de.jump.mvp.jump.dialog

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradetro.frame.widget.bind
import com.de.jump.R
import com.de.jump.entity.AchievementItemBean
import com.de.jump.widget.BadgeView
import kotlinx.android.synthetic.main.dialog_badge.*

class JumpBadgeDialog(context: Context) : Dialog(context, R.style.MyDialogStyle) {

    init {
        setContentView(R.layout.dialog_badge)
    }

    fun fillData(list:List<AchievementItemBean>){

        recyclerBadge.bind(list,R.layout.dialog_badge_item){
            bean,index->
            findViewById<BadgeView>(R.id.badgeViewItem).fillData(bean)
        }

        // Horizontal orientation places the badges side by side in one scrolling row.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerBadge.layoutManager = layoutManager
    }
}
