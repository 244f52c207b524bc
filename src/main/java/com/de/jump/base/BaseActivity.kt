/*
 * Gives every screen activity a presenter, a loading dialog and a portrait lock, and turns the
 * presenter's events into UI actions. The activity is pushed into ActivitiesManager in onCreate
 * and popped in onDestroy. On API 26 the two reflection helpers detect translucent or floating
 * windows, clear their manifest orientation and make later orientation requests no-ops.
 */
package com.de.jump.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.bradetro.extensions.runOnMainThread
import com.bradetro.frame.dialog.LoadingDialogManager
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.base.Tutil
import com.bradetro.frame.utils.ActivitiesManager

import kotlin.Pair
import kotlin.Unit

open class BaseActivity<P : BasePresenter<*>>: AppCompatActivity() {

    val TAG: String = this::class.java.simpleName

    /**
     * Created on the first show or hide, so screens that never load never build the dialog.
     */
    val loadingManager: LoadingDialogManager by lazy {
        LoadingDialogManager(this)
    }

    /**
     * Uses createP() when a subclass returns one, otherwise Tutil.getNewInstanceP. The cast to P
     * is unchecked, so a wrong type fails only on first use.
     */
    val presenter: P by lazy {
        (createP() ?: Tutil.getNewInstanceP<BasePresenter<*>>(this ,0)
                ) as P
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On API 26, translucent or floating activities get their orientation reset via reflection,
        // before super.onCreate, whose platform check throws for such an activity with a fixed one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        // This goes through the override below, so on API 26 a translucent or floating activity
        // keeps its unspecified orientation instead of portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ActivitiesManager.getActivitiesManager().pushActivity(this)
        // This is the first use of presenter, so createP runs here, inside super.onCreate of any
        // subclass and before that subclass's own onCreate code that follows the call.
        lifecycle.addObserver(presenter)
        presenter.loadingDialogEvent.observe(this, Observer<Boolean>{
            // Show and hide go through runOnMainThread here, unlike in BaseFragment.
            runOnMainThread {
                if(it){
                    loadingManager.show()
                }else{
                    loadingManager.diss()
                }
            }
        })
        presenter.finishEvent.observe(this, Observer<Unit> {
            finish()
        })
        // The event pairs the target activity class with optional extras; a null bundle starts the
        // activity with no extras.
        presenter.startActivityEvent.observe(this, Observer<Pair<Class<*>,Bundle?>> {
            var intent = Intent(this@BaseActivity,it.first)
            if(it.second != null){
                intent.putExtras(it.second!!)
            }
            startActivity(intent)
        })
        presenter.httpErrorEvent.observe(this, Observer {
            onHttpError(it)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivitiesManager.getActivitiesManager().popActivity(this)
    }
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Translucent or floating activities on API 26 keep their orientation unchanged
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Reads the platform's internal Window styleable array and invokes
     * ActivityInfo.isTranslucentOrFloating on the resulting attributes; any reflection failure is
     * printed and yields false.
     */
    fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableRes =
                Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")[null] as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            m.isAccessible = true
            isTranslucentOrFloating =
                m.invoke(null, ta) as Boolean
            m.isAccessible = false
            ta.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * Sets the private mActivityInfo's screenOrientation to unspecified; returns true on success,
     * false if the field cannot be reached.
     */
    fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    /**
     * Subclasses return a presenter here to skip the reflective Tutil creation.
     */
    open fun createP(): P? {
        return null
    }

    val activity: BaseActivity<P>
        get() {
            return this
        }
    /**
     * Receives each code from httpErrorEvent; the body is empty and, unlike the fragment's, it is
     * not open.
     */
    fun onHttpError(code:Int){

    }

}
