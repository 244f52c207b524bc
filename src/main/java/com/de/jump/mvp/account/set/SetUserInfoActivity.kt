/*
 * Collects the user's gender, height and weight and hands them to SetUserInfoP to save. Two rulers
 * supply the height and weight, and two checkboxes clear each other so that selecting one gender
 * deselects the other. When the submit label is tapped, a fresh ReqMineBean is built from the
 * current view state and passed to presenter.submit.
 */
package com.de.jump.mvp.account.set

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.ReqMineBean
import com.de.jump.widget.scaleruler.view.ScaleRulerView

class SetUserInfoActivity : BaseActivity<SetUserInfoP>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"), 1)
        setContentView(R.layout.activity_set_user_info)
        findViewById<TextView>(R.id.tvUserSubmit).setOnClickListener {
            val req = ReqMineBean()

            val checkboxBoy = findViewById<AppCompatCheckBox>(R.id.checkboxBoy)
            // The girl check runs second, so it would win if both boxes were ticked. If neither is
            // ticked, gender keeps whatever default ReqMineBean gives it.
            if (checkboxBoy.isChecked)
                req.gender = 1
            val checkboxGirl = findViewById<AppCompatCheckBox>(R.id.checkboxGirl)
            if (checkboxGirl.isChecked)
                req.gender = 2
            // toInt truncates the ruler's float value, so 170.6 is sent as 170.
            req.height = findViewById<ScaleRulerView>(R.id.scaleWheelViewHeight).value.toInt()
            req.weight = findViewById<ScaleRulerView>(R.id.scaleWheelViewWeight).value.toInt()
            presenter.submit(req)
        }
        findViewById<ScaleRulerView>(R.id.scaleWheelViewHeight).initViewParam(110f, 200f, 1f)
        findViewById<ScaleRulerView>(R.id.scaleWheelViewHeight).setValueChangeListener(object :
            ScaleRulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                Log.d("ruler", "$value")
            }
        })
        findViewById<ScaleRulerView>(R.id.scaleWheelViewWeight).initViewParam(40f, 200f, 1f)
        // Only a check event clears the other box; unchecking leaves it alone, so both boxes can
        // end up unchecked.
        findViewById<AppCompatCheckBox>(R.id.checkboxBoy)
            .setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    findViewById<AppCompatCheckBox>(R.id.checkboxGirl).isChecked =
                        false
                }

            }
        findViewById<AppCompatCheckBox>(R.id.checkboxGirl)
            .setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    findViewById<AppCompatCheckBox>(R.id.checkboxBoy).isChecked =
                        false
                }

            }
    }
}
