/*
 * Shows the text passed in the params_content extra, under a tinted status bar, with a back icon
 * that acts like the system back key.
 */
package com.de.jump.mvp.team

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R

class TeamInfoActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"), 1)
        setContentView(R.layout.activity_team_info)
        findViewById<ImageView>(R.id.ivBackTeamInfo).setOnClickListener { onBackPressed() }
        val content = intent.getStringExtra("params_content")
        // If the extra is missing, the view shows empty text.
        findViewById<TextView>(R.id.tvTeamInfo).text = content ?: ""
    }

}
