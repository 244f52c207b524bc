/*
 * Settings screen with links to account management and the about page, plus an action to clear the
 * app's cache directory. The clear action asks for confirmation in a dialog, deletes each entry
 * under cacheDir, and writes the remaining size into the label's content text.
 */
package com.de.jump.mvp.account.set

import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.mvp.account.AccountManagerActivity
import com.de.jump.widget.ToolBarView
import com.vv.life.widget.label.LabelView

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        StatusBarUtil.setTransparentForImageView(this, findViewById<ToolBarView>(R.id.toolBarView))
        StatusBarUtil.setLightMode(this)
        findViewById<LabelView>(R.id.accountManager)
            .setOnClickListener {
                startActivity(Intent(this, AccountManagerActivity::class.java))
            }
        findViewById<LabelView>(R.id.labelClearM)
            .setOnClickListener {
                // Confirming empties the cache directory and shows the size of what is left in it;
                // cancelling leaves both as they were.
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.account_clear))
                    .setPositiveButton(R.string.confirm) { dialog, which ->
                        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                        // walk() visits cacheDir recursively and only regular files are summed, so
                        // any file that could not be deleted still counts toward the size shown.
                        // If listFiles() returns null, nothing is deleted and the current size is
                        // shown.
                        findViewById<LabelView>(R.id.labelClearM).contentText.text =
                            Formatter.formatFileSize(this, cacheDir.walk().filter { it.isFile }.sumOf { it.length() })
                    }
                    .setNegativeButton(R.string.cancel) { dialog, which ->
                    }
                    .show()

            }
        findViewById<LabelView>(R.id.labelAbout)
            .setOnClickListener {
                startActivity(Intent(this, SettingsAboutActivity::class.java))
            }
    }
}
