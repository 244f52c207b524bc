/*
 * An Android screen for editing the stored user's profile: avatar, nickname, gender, height and
 * weight. intView wires the click handlers and pre-fills both the widgets and the presenter's
 * reqUserBean from ModelSpUser. Each picker (gallery, ruler dialogs, gender wheel) writes its
 * result to its label and to reqUserBean. The gallery result arrives later in onActivityResult,
 * which keeps the picked media in selectFile. On submit, the nickname is copied in, the picked
 * image is compressed to a path, and the presenter is called with or without that path.
 */
package com.de.jump.mvp.account.mine

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.CircleImageView
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.dialog.RulerDialog
import com.de.jump.entity.ReqMineBean
import com.de.jump.picker.DialogItemEntity
import com.de.jump.utils.GlideEngine
import com.de.jump.utils.LogicSavePicture
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.vv.life.widget.label.LabelView

import org.jaaksi.pickerview.dataset.OptionDataSet
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.OptionPicker
import org.jaaksi.pickerview.widget.DefaultCenterDecoration
import org.jaaksi.pickerview.widget.PickerView

class MineActivity:BaseActivity<MinePresenter>() {
    companion object{
        const val REQUEST_CODE_CHOOSE=9001
    }
    /**
     * Set only in onActivityResult; while it is null, submit passes an empty path to
     * saveAndCompressBitmap.
     */
    var selectFile: LocalMedia?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        StatusBarUtil.setColor(this,Color.WHITE,0)
        StatusBarUtil.setLightMode(this)
        intView()

    }
    /**
     * Opens the gallery for images only, with a single selection, under request code 188, which
     * onActivityResult checks for.
     */
    fun seclectPic(){
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)
            .forResult(188)

    }
    var mSelected: List<Uri>? = null

    fun intView(){
        findViewById<LabelView>(R.id.labelHeader).setOnClickListener {
            seclectPic()
        }
        findViewById<CircleImageView>(R.id.ivMineHeader).setOnClickListener {
            seclectPic()
        }
        findViewById<LabelView>(R.id.labelMineSex).setOnClickListener {
            popSexPicker()
        }
        findViewById<LabelView>(R.id.labelHeight).setOnClickListener {
            // Ruler range is 100 to 200; the float result is truncated by toInt, so 172.6 becomes
            // "172cm" and height 172.
            RulerDialog(this,100f,200f){
               findViewById<LabelView>(R.id.labelHeight).setLabContent("${it.toInt()}cm")
                presenter.reqUserBean.height=it.toInt()
            }.show()
        }
        findViewById<LabelView>(R.id.labelWeight).setOnClickListener {
            // Same flow as height, with a range of 50 to 200 and a kg suffix.
            RulerDialog(this,50f,200f){
                findViewById<LabelView>(R.id.labelWeight).setLabContent("${it.toInt()}kg")
                presenter.reqUserBean.weight=it.toInt()
            }.show()
        }
        // With no stored user, the labels stay empty and reqUserBean is not seeded; a null weight
        // or height shows just the unit, e.g. "kg".
        val userSp=ModelSpUser.getUserInfo()
        if (userSp!=null){
            findViewById<LabelView>(R.id.labelWeight).setLabContent("${userSp.weight?:""}kg")
            findViewById<LabelView>(R.id.labelHeight).setLabContent("${userSp.height?:""}cm")
            // Codes 1 and 2 match the element values offered in popSexPicker; any other code
            // leaves the sex label unchanged.
            if (userSp.gender==1){
                findViewById<LabelView>(R.id.labelMineSex).setLabContent(getString(R.string.sex_boy))
            }
            else if (userSp.gender==2){
                findViewById<LabelView>(R.id.labelMineSex).setLabContent(getString(R.string.sex_girl))
            }
            Glide.with(this).load(userSp.avatar).into(findViewById<CircleImageView>(R.id.ivMineHeader))
            findViewById<EditText>(R.id.editAccountName).setText(userSp.nickname?:"")
            // Seeds reqUserBean with the stored values, so untouched fields still hold them when
            // submit runs.
            presenter.reqUserBean.avatar= userSp.avatar
            presenter.reqUserBean.gender= userSp.gender
            presenter.reqUserBean.height= userSp.height
            presenter.reqUserBean.weight= userSp.weight
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            presenter.reqUserBean.nickname= findViewById<EditText>(R.id.editAccountName).text.toString()
            // The value 100 is passed to the compressor as is; an empty returned string selects
            // the no-image branch below.
            val url=LogicSavePicture.saveAndCompressBitmap(selectFile?.realPath?:"",100)
            // Without an image, submit() uses reqUserBean as filled so far; with one, the path
            // goes along with a fresh ReqMineBean.
            if (url=="")  {
                userSp?.nickname
                presenter.submit()
            }
            else presenter.submit(url,ReqMineBean())
        }
    }
    /**
     * Only a successful result for request 188 is handled; a cancelled pick leaves selectFile and
     * the avatar as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                val files = PictureSelector.obtainMultipleResult(data)
                // Only the first item is used, matching maxSelectNum(1).
                if (files.size >= 1) {
                    selectFile=files[0]
                    val path = files[0]?.path
                    //解析成uri 让glide去加载
                    val source: Any? = if (PictureMimeType.isContent(path)) Uri.parse(path) else path
                    Glide.with(this).load(source)
                        .into(findViewById<CircleImageView>(R.id.ivMineHeader))
                }
            }
        }
    }

    fun popSexPicker(){
        var sexList=ArrayList<DialogItemEntity>()
        sexList.add(DialogItemEntity(getString(R.string.sex_boy),1))
        sexList.add(DialogItemEntity(getString(R.string.sex_girl),2))
        val decoration=DefaultCenterDecoration(this).apply {
            setLineColor(getColor(R.color.bg_gray2))
            setMargin(0, 0, 0, 0)
        }
        val picker= OptionPicker.Builder(this, 1,object :
            OptionPicker.OnOptionSelectListener{
            override fun onOptionSelect(
                view: OptionPicker,
                selectedPosition: IntArray,
                selectedOptions: Array<OptionDataSet>
            ) {
                selectedOptions?.let {
                    val item=selectedOptions[0]
                    val itemSelect=item as? DialogItemEntity
                    itemSelect?.let {  itm->
                        val gender=itm.element as? Int
                        findViewById<LabelView>(R.id.labelMineSex).setLabContent(itm.value?:"")
                        presenter.reqUserBean.gender=gender

                    }
                }
            }
        })

            .setInterceptor(object : BasePicker.Interceptor {
                // Runs for each wheel the picker builds, applying the shared center line and the
                // selected/unselected text colors.
                override fun intercept(wheelView: PickerView<Any>, params: LinearLayout.LayoutParams) {
                    wheelView.setCenterDecoration(decoration)
                    wheelView.setColor(getColor(R.color.custom_blue), Color.GRAY)
                }
            })
            .create()
        picker.setData(sexList)
        // Preselects by display text, so the wheel opens on the boy option whatever gender is
        // stored.
        picker.setSelectedWithValues(getString(R.string.sex_boy))
        picker.show()
        picker.dialog()
    }
}
