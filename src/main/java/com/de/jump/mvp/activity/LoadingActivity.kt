/*
 * Splash screen: after a one-second delay it opens the login screen when no SSO value is stored
 * and the main screen otherwise, then finishes so Back cannot return to it.
 */
package com.de.jump.mvp.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.de.jump.R
import com.de.jump.mvp.account.login.LoginActivity

class LoadingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_loading)
        super.onCreate(savedInstanceState)
        // Handler() binds to the main looper here, so the delayed block runs on the UI thread
        // after 1000 ms.
        Handler().postDelayed({
            val sso = ModelSpUser.getSSO()
            // isNullOrEmpty sends both a missing value and an empty string to login.
            if (sso.isNullOrEmpty()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }, 1000)
    }
}
