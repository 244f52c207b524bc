/*
 * Base activity that builds its presenter, registers itself with ActivitiesManager, and adds the
 * presenter as a lifecycle observer. In onCreate it forces portrait orientation. On API 26
 * (Android 8.0), a translucent or floating activity is handled differently. Its manifest
 * orientation is cleared through reflection before super.onCreate. Every later orientation request
 * is ignored, including the portrait request in onCreate.
 */
package com.bradetro.frame.moudle.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.frame.utils.ActivitiesManager

open class Base0Activity<P : BasePresenter<*>> : AppCompatActivity() {

    val TAG: String = javaClass.simpleName
    val tag: String get() = TAG

    // by lazy 是第一次调用的时候，调用这个属性，值才会被创建。创建完后，下次再调用，就直接拿创建好的，不会再创建。
    // by lazy 不能用在可变变量上，只能用在可读对象，就是 val 类型的变量上
    val presenter: P by lazy {
        // A non-null createP result wins; otherwise Tutil.getNewInstanceP is called with this
        // activity and 0.
        createP() ?: Tutil.getNewInstanceP(this@Base0Activity, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 上透明或悬浮的 Activity 不设置固定方向，改为未指定 (before super.onCreate, whose
        // platform check throws for such an activity with a fixed one)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        ActivitiesManager.getActivitiesManager().pushActivity(this)
        // The presenter is lazy, so it is created here at the latest, after super.onCreate and the
        // ActivitiesManager push.
        lifecycle.addObserver(presenter)
        // For API 26 translucent or floating activities, this call reaches the overridden setter
        // below and does nothing.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivitiesManager.getActivitiesManager().popActivity(this)
    }

    /**
     * The same check as onCreate, so on API 26 translucent or floating activities keep the
     * unspecified orientation set by fixOrientation.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Each read repeats the reflection and obtains a new TypedArray. Any exception, such as a
     * hidden class, field or method, is printed and the result stays false.
     */
    val isTranslucentOrFloating: Boolean
        get() {
            var result = false
            try {
                val styleableClass =
                    Class.forName("com.android.internal.R\$styleable") // 获得内部类的Class对象
                val windowField = styleableClass.getField("Window") // 获取 Window 字段
                val ints = windowField.get(null) as IntArray // .get(null)后，得到了 int[] 数组
                val typedArray = obtainStyledAttributes(ints) // 获取 style 属性

                val f = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
                f.isAccessible = true
                // The method is static, so it is invoked with a null receiver and the Window style
                // attributes.
                result = f.invoke(null, typedArray) as Boolean
                typedArray.recycle()
                f.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }

    /**
     * Changes only this instance's ActivityInfo. Returns true once the orientation is unspecified,
     * or false when the field cannot be reached.
     */
    fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 由子类创建Presenter
     */
    open fun createP(): P? {
        return null
    }

    fun getActivity(): Base0Activity<P> {
        return this@Base0Activity
    }

    // The same as getActivity(), for callers that read it as a property.
    val activity: Base0Activity<P>
        @JvmName("activity") get() = this
}
