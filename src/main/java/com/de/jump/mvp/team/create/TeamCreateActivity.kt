/*
 * Collects the fields for a new team, or edits an existing team's name and description, and hands
 * them to the presenter. An optional RespTeamDetailBean extra picks the mode. Without it, three
 * option pickers write the type, member size and province/city into presenter.req, and the submit
 * button calls submit. With it, those controls are hidden, the two text fields are prefilled and
 * the button calls edit with the group id. Region names and ids come from a RegionDao that lives
 * as long as the activity and is closed in onDestroy.
 */
package com.de.jump.mvp.team.create

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bradetro.frame.utils.StatusBarUtil
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.db.RegionDao
import com.de.jump.entity.RespTeamDetailBean
import com.de.jump.picker.DialogItemEntity
import com.de.jump.picker.DialogItemExEntity
import com.vv.life.widget.label.LabelView
import org.jaaksi.pickerview.dataset.OptionDataSet
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.OptionPicker
import org.jaaksi.pickerview.widget.DefaultCenterDecoration
import org.jaaksi.pickerview.widget.PickerView

class TeamCreateActivity : BaseActivity<TeamCreateP>() {
    /**
     * Read once, on first access, from the "params_bean" extra. Null means create mode and
     * non-null means edit mode, and every branch on mode checks this value.
     */
    val bean by lazy {
        intent.getParcelableExtra<RespTeamDetailBean?>("params_bean")
    }
    /**
     * Built during construction and shared by every popCity call. It stays open until onDestroy
     * closes it.
     */
    val dao = RegionDao(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)
        setContentView(R.layout.activity_team_create)
        initView()
    }

    fun initView() {
        findViewById<LabelView>(R.id.labelTeamType).setOnClickListener { popTypePicker() }
        findViewById<LabelView>(R.id.labelTeamTypeCount).setOnClickListener { popTypeCount() }
        findViewById<LabelView>(R.id.labelTeamLocation).setOnClickListener { popCity() }
        findViewById<TextView>(R.id.tvTeamSubmit).setOnClickListener {
            // All four text fields are trimmed and copied into the request on every tap, even in
            // edit mode, where the name and phone rows are hidden.
            presenter.req.desc = findViewById<EditText>(R.id.tvTeamDescription).text.toString().trim()
            presenter.req.createName = findViewById<EditText>(R.id.editTeamName).text.toString().trim()
            presenter.req.createMobile = findViewById<EditText>(R.id.editTeamPhone).text.toString().trim()
            presenter.req.name = findViewById<EditText>(R.id.editTeamCreateName).text.toString().trim()
            if (bean == null) presenter.submit()
            else {
                // Edit mode does not use the request object. It passes the group id (empty if
                // absent) and the current name and description text directly.
                presenter.edit(bean?.groupId?:"", findViewById<EditText>(R.id.editTeamCreateName).text.toString().trim(), findViewById<EditText>(R.id.tvTeamDescription).text.toString().trim())
            }
        }
        // Edit mode hides every picker label, the creator name and phone rows and their divider
        // lines, so only the team name and description stay editable.
        if (bean != null) {
            findViewById<TextView>(R.id.tvToolBarTitle).text = getString(R.string.team_edit_team)
            findViewById<LabelView>(R.id.labelTeamLocation).visibility = View.GONE
            findViewById<LabelView>(R.id.labelTeamTypeCount).visibility = View.GONE
            findViewById<LabelView>(R.id.labelTeamType).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutTeamName).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutTeamPhone).visibility = View.GONE
            findViewById<View>(R.id.lineTeamEdit1).visibility = View.GONE
            findViewById<View>(R.id.lineTeamEdit2).visibility = View.GONE
            findViewById<View>(R.id.lineTeamEdit3).visibility = View.GONE
            findViewById<View>(R.id.lineTeamEdit4).visibility = View.GONE
            findViewById<View>(R.id.lineTeamEdit5).visibility = View.GONE
            findViewById<EditText>(R.id.editTeamCreateName).setText(bean?.groupName?:"")
            findViewById<EditText>(R.id.tvTeamDescription).setText(bean?.groupDesc?:"")
        } else {
            findViewById<TextView>(R.id.tvToolBarTitle).text = getString(R.string.team_create_team)
        }
    }

    /**
     * Offers fixed member sizes. Each entry pairs the text shown with an Int element, and choosing
     * one updates both the label and presenter.req.size.
     */
    fun popTypeCount() {
        val items = arrayListOf<DialogItemEntity>()
        items.add(DialogItemEntity("50", 50))
        items.add(DialogItemEntity("100", 100))
        items.add(DialogItemEntity("500", 500))
        items.add(DialogItemEntity("1000", 1000))
        // A new decoration is made on each call and shared by the picker's wheel views through the
        // interceptor below.
        val decoration=DefaultCenterDecoration(this)
        decoration.setLineColor(getColor(R.color.bg_gray2))
        decoration.setMargin(0,0,0,0)
        val picker = OptionPicker.Builder(this, 1, object :
            OptionPicker.OnOptionSelectListener {
            override fun onOptionSelect(
                picker: OptionPicker,
                newIndex: IntArray,
                newData: Array<OptionDataSet>
            ) {
                // If the column's item is not a DialogItemEntity, the callback returns early and
                // leaves the label and request unchanged.
                val data = (newData[0] as? DialogItemEntity)?:return
                // A safe cast, so an element that is not an Int sets size to null. For example,
                // choosing "500" shows "500" and sets size to 500.
                val size=(data.element as? Int)
                findViewById<LabelView>(R.id.labelTeamTypeCount).setLabContent(data.value?:"")
                presenter.req.size=size

            }
        }).setInterceptor(object : BasePicker.Interceptor {
            override fun intercept(
                view: PickerView<Any>,
                params: LinearLayout.LayoutParams
            ) {
                view.setCenterDecoration(decoration)
                view.setColor(getColor(R.color.custom_blue), Color.GRAY)
            }
        }).create()
        picker.setData(items)
        picker.setSelectedWithValues("50")
        picker.show()
    }

    /**
     * Same pattern as popTypeCount, except that the chosen entry's Int element, 1 to 4 in list
     * order, goes into presenter.req.type.
     */
    fun popTypePicker() {
        val items = arrayListOf<DialogItemEntity>()
        items.add(DialogItemEntity("学校", 1))
        items.add(DialogItemEntity("企业", 2))
        items.add(DialogItemEntity("俱乐部", 3))
        items.add(DialogItemEntity("爱好者", 4))
        val decoration=DefaultCenterDecoration(this)
        decoration.setLineColor(getColor(R.color.bg_gray2))
        decoration.setMargin(0,0,0,0)
        val picker = OptionPicker.Builder(this, 1, object :
            OptionPicker.OnOptionSelectListener {
            override fun onOptionSelect(
                picker: OptionPicker,
                newIndex: IntArray,
                newData: Array<OptionDataSet>
            ) {
                val data = (newData[0] as? DialogItemEntity)?:return
                val type=(data.element as? Int)
                findViewById<LabelView>(R.id.labelTeamType).setLabContent(data.value?:"")
                presenter.req.type=type

            }
        }).setInterceptor(object : BasePicker.Interceptor {
            override fun intercept(
                view: PickerView<Any>,
                params: LinearLayout.LayoutParams
            ) {
                view.setCenterDecoration(decoration)
                view.setColor(getColor(R.color.custom_blue), Color.GRAY)
            }
        }).create()
        picker.setData(items)
        picker.setSelectedWithValues("男")
        picker.show()
    }

    fun popCity() {
        // Builds a two-level tree in which each province holds its cities. Every node's element is
        // a Pair of the numeric id and the display name.
        val data=mutableListOf<DialogItemExEntity<Pair<Int,String>,DialogItemExEntity<Pair<Int,String>,Any>>>()
        val pList=dao.provinceList
        // name lists and id lists from the dao are parallel, matched by index
        dao.provinceRealList.forEachIndexed { index, provinceId ->
            val province=DialogItemExEntity<Pair<Int,String>,DialogItemExEntity<Pair<Int,String>,Any>>(pList[index],provinceId to pList[index])
            // City names and ids are both looked up with the province id as a string, and
            // cityIndex pairs them. If a province's subList is null, the ?. call skips its cities
            // without any error.
            val cList=dao.getCityList(provinceId.toString())
            dao.getCityRealList(provinceId.toString()).forEachIndexed { cityIndex, cityId ->
                province.subList?.add(DialogItemExEntity<Pair<Int,String>,Any>(cList[cityIndex],cityId to cList[cityIndex],null))
            }
            data+=province
        }
        val decoration=DefaultCenterDecoration(this)
        decoration.setLineColor(getColor(R.color.bg_gray2))
        decoration.setMargin(0,0,0,0)
        // Uses two linked columns, with provinces in the first column and the chosen province's
        // cities in the second.
        val picker = OptionPicker.Builder(this, 2, object :
            OptionPicker.OnOptionSelectListener {
            override fun onOptionSelect(
                picker: OptionPicker,
                newIndex: IntArray,
                newData: Array<OptionDataSet>
            ) {
                // Returns early if either column's item is missing the expected type. In that case
                // the label and request keep their previous values.
                val provinceItem = (newData[0] as? DialogItemExEntity<*,*>)?:return
                val province=(provinceItem.element as Pair<Int,String>)
                val cityItem = (newData[1] as? DialogItemExEntity<*,*>)?:return
                val city=(cityItem.element as Pair<Int,String>)
                // The label joins the two names with a space, for example "A B". The request takes
                // only the ids from each Pair's first value.
                findViewById<LabelView>(R.id.labelTeamLocation).setLabContent("${province.second} ${city.second}")
                presenter.req.cityId= city.first
                presenter.req.provinceId= province.first
            }
        }).setInterceptor(object : BasePicker.Interceptor {
            override fun intercept(
                view: PickerView<Any>,
                params: LinearLayout.LayoutParams
            ) {
                view.setTextSize(14,16)
                view.setCenterDecoration(decoration)
                view.setColor(getColor(R.color.custom_blue), Color.GRAY)
            }
        }).create()
        picker.setData(data)
        picker.setSelectedWithValues("50")
        picker.show()
    }

    /**
     * Closing here means the dao must not be used after destruction, and popCity cannot run again
     * after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        dao.closeDb()
    }
}
