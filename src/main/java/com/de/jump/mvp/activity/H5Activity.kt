/*
 * Shows one web page in a full-screen WebView under a white, light-mode status bar. onCreate
 * configures the view before loading anything, so JavaScript and the fit-to-screen settings apply
 * to the first page. It then loads the server's "/protocol/user" page and sets the toolbar title.
 */
package com.de.jump.mvp.activity

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R

class H5Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_h5)

        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webView).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // useWideViewPort together with loadWithOverviewMode zooms the page out so its full width
        // fits the screen.
        findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).isFocusable = false
        findViewById<WebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false


        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Loading the URL into this same WebView and returning true keeps every link inside
            // this screen instead of handing it to a browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                findViewById<WebView>(R.id.webView).loadUrl(url)
                return true
            }
        }
        // getProperty returns null when jump.server is unset, so the elvis falls back to the fixed
        // base; the page is always that base followed by "/protocol/user".
        findViewById<WebView>(R.id.webView).loadUrl((System.getProperty("jump.server") ?: "http://203.0.113.10") + "/protocol/user")
        findViewById<TextView>(R.id.tvToolBarTitle).setText(R.string.main_rule_part1)
    }
}
