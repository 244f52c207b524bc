/*
 * Lists the albums from MusicMockData in recyclerMusic, each row with image, title, content and a
 * use/cancel button styled by whether its id equals the album id stored through BleSetModel.
 * Tapping a row opens NiceActivity with that album. The button either clears the stored id, or
 * calls getTracks, which loads the album's tracks and stores the id and the tracks only when some
 * arrive. The list is rebound after each change and in onRestart, so the buttons follow the stored
 * id.
 */
package com.de.jump.mvp.jump.music

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradetro.frame.dialog.LoadingDialog
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.bind
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.mvp.jump.musicsub.NiceActivity
import com.de.jump.mvp.jump.set.BleSetModel
import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import kotlinx.android.synthetic.main.activity_music_main.*

class MusicMainActivity : BaseActivity<MusicMainP>(){

    // Created on first use, shown for the whole getTracks request and dismissed on both success
    // and error.
    val dialog: LoadingDialog by lazy { LoadingDialog(this) }
    // Two separate BleSetModel instances: model is written by the button handling and getTracks,
    // while setModel is only read while binding rows.
    val model: BleSetModel by lazy { BleSetModel(this) }
    val setModel: BleSetModel by lazy { BleSetModel(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_main)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this,Color.WHITE,0)
        initList()
    }

    fun initMusicTag() {
    }

    fun initList(){
        var list = MusicMockData.mock()
        recyclerMusic.bind(list,R.layout.adapter_music_main){
                bean,index->

            findViewById<TextView>(R.id.tvMusicTitle).text = bean.title
            findViewById<TextView>(R.id.tvMusicContent).text = bean.content
            Glide.with(this@MusicMainActivity)
                .load(bean.url)
                .placeholder(R.mipmap.icon_header2)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .into(findViewById<ImageView>(R.id.ivItemMusic))

            findViewById<ConstraintLayout>(R.id.layoutItemMusic)
                .setOnClickListener{
                    startActivity(Intent(this@MusicMainActivity,NiceActivity::class.java)
                        .putExtra("bean",bean))
                }

            // The row whose id equals the stored album id gets the outlined blue style and blue
            // cancel label; every other row gets the filled blue style with white text.
            if (setModel.getMusicXiyalamaId() == bean.id){
                findViewById<TextView>(R.id.tvMusicEnable)
                    .setBackgroundResource(R.drawable.rectangle_stroke_blue_180_shape)
                findViewById<TextView>(R.id.tvMusicEnable).setText("取消使用")
                findViewById<TextView>(R.id.tvMusicEnable)
                    .setTextColor(getColor(R.color.custom_blue))
            }else{
                findViewById<TextView>(R.id.tvMusicEnable).setText("使用")
                findViewById<TextView>(R.id.tvMusicEnable).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tvMusicEnable)
                    .setBackgroundResource(R.drawable.rectangle_blue_180_shape)
            }

            findViewById<TextView>(R.id.tvMusicEnable)
                .setOnClickListener {
                    // False means an already selected album was just cleared, so a rebind is
                    // enough; true means the album must be fetched before it becomes selected.
                    val isNewAlbum = showEnableClick(findViewById<TextView>(R.id.tvMusicEnable),bean.id)
                    if (isNewAlbum){
                        getTracks(bean.id)
                    }else{
                        refresh()
                    }
                }

        }
    }

    // Rebinds every row, which re-reads the stored album id and restyles each button.
    fun refresh() {
        recyclerMusic.adapter?.notifyDataSetChanged()
    }

    // Rebinds when the activity returns to the front, so the buttons match the album id stored at
    // that moment.
    override fun onRestart() {
        super.onRestart()
        refresh()
    }

    // Toggles the stored album id: clears it when targetId is already selected; otherwise returns
    // true and getTracks stores targetId once its tracks arrive.
    private fun showEnableClick(tv: TextView,targetId: String) : Boolean{
        //  取消使用
        if (model.getMusicXiyalamaId() == targetId){
            model.setMusicXiyalamaId("")
        }else {
            //  设置
            return true
        }
        return false
    }


    fun getTracks(id:String){
        dialog.show()
        var map: HashMap<String, String> = HashMap()
        // Requests the first page with up to 100 tracks of the given album.
        map["page"] = "1"
        map["count"] = "100"
        map["album_id"] = id
        CommonRequest.getTracks(map, object : IDataCallBack<TrackList> {
            override fun onSuccess(trackList: TrackList?) {
                dialog.dismiss()
                trackList?.let {
                    it.tracks?.let {
                        // A null result, null tracks or an empty list leave the stored album
                        // unchanged, so the button keeps its unselected look.
                        if (it.isNotEmpty()){
                            refresh()
                            //  成功才使用
                            model.setMusicXiyalamaId(id)
                            // The whole TrackList, not just its tracks, is saved as JSON.
                            model.setMusicList(Gson().toJson(trackList))
                        }
                    }

                }
            }
            // An error only closes the dialog; nothing is stored.
            override fun onError(code: Int, message: String?) {
                dialog.dismiss()
            }
        })
    }

}
