/*
 * Shows the app name with its version name and opens H5Activity when the protocol label is tapped.
 * It uses a white status bar in light mode.
 */
package com.de.jump.mvp.account.set

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.utils.AppUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.mvp.activity.H5Activity

class SettingsAboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_about)
        StatusBarUtil.setColor(
            this,
            Color.WHITE,
            0
        )
        StatusBarUtil.setLightMode(this)
        findViewById<TextView>(R.id.tvSetNameProtocol).setOnClickListener {
            startActivity(Intent(this, H5Activity::class.java))
        }
        val appName = getString(R.string.app_name)
        val version = AppUtils.getVersionName(this@SettingsAboutActivity)
        // The name and version are joined without a separator, so an app name of "App" with
        // version "1.2" displays as "App1.2".
        findViewById<TextView>(R.id.tvSetName).text = appName + version
    }
}
