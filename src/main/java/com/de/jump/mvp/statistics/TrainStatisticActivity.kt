/*
 * Shows training statistics under a four-tab bar, where the tab bar's action closure drives every
 * reload. Tabs 0 to 2 fill the top list through TrainUtil from the presenter's day, week or month
 * gallery calls. Picking an item there fills the summary view and a lower list of entries grouped
 * under date headers. Tab 3 hides the top list, shows a progress ring and loads overall totals
 * instead. `train` must be assigned in initView before the action first runs, since refreshData
 * writes into it.
 */
package com.de.jump.mvp.statistics

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.NumTtfTextView
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.circleprogress.CircleProgress
import com.bradetro.frame.widget.update
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.entity.RespStatisticsSubItemBean
import com.de.jump.entity.RespTrainBean
import com.de.jump.mvp.jump.logic.FormatShow
import com.de.jump.mvp.jump.logic.TimeFormat
import com.de.jump.utils.ShareUtil
import com.de.jump.widget.StatisticTopTabBar
import com.de.jump.widget.ToolBarView
import com.de.jump.widget.TrainView
import com.github.mikephil.charting.charts.BarChart
import com.leon.train.TrainItemData

class TrainStatisticActivity: BaseActivity<TrainStatisticPresenter>(){

    /**
     * One row of the lower list: type 1 binds the date-header layout and type 2 the entry layout,
     * and both hold the same entry bean.
     */
    data class ItemData(
        var type: Int = 0,
        var element: RespStatisticsSubItemBean
    )

    /**
     * Wraps rvTrainTop, and refreshData replaces its items while loadMore appends to them.
     */
    lateinit var train: TrainUtil
    lateinit var mBarChart: BarChart

    /**
     * Rows bound to recyclerViewStatistic; reloads assign a fresh list and pass it to update
     * rather than clearing this one in place.
     */
    var list = mutableListOf<ItemData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistic)
        StatusBarUtil.setColor(this, Color.parseColor("#303E47"), 0)
        // The share button captures the whole coordinator layout that holds the statistics.
        findViewById<ToolBarView>(R.id.toolBarStatistic).setOnRightImage(R.mipmap.btn_top_share) {
            ShareUtil.share(this,findViewById<CoordinatorLayout>(R.id.layoutTrainStatistic))
        }
        initView()
    }

    fun initView(){
        findViewById<TrainView>(R.id.trainViewStatistic).setBlueWord()

        // Tab 3 swaps the top list for the progress group and every other tab swaps back, before
        // refreshData loads that tab's data.
        findViewById<StatisticTopTabBar>(R.id.statisticTopTabBar0).action = {
            if (it==3){
                findViewById<RecyclerView>(R.id.rvTrainTop).visibility = View.INVISIBLE
                findViewById<androidx.constraintlayout.widget.Group>(R.id.groupTrainProgress).visibility = View.VISIBLE
            }else{
                findViewById<RecyclerView>(R.id.rvTrainTop).visibility = View.VISIBLE
                findViewById<androidx.constraintlayout.widget.Group>(R.id.groupTrainProgress).visibility = View.GONE
            }
            refreshData(it)
        }

        val rvTrainTop = findViewById<RecyclerView>(R.id.rvTrainTop)
        if (rvTrainTop.adapter==null) {
            // The paging callback reads selectIndex when it fires, so extra pages follow the tab
            // showing at that moment.
            train = TrainUtil(this, rvTrainTop, {
                loadMore(findViewById<StatisticTopTabBar>(R.id.statisticTopTabBar0).selectIndex, it)
            }) {
                loadDetail(it)
            }
        }

        val recyclerViewStatistic = findViewById<RecyclerView>(R.id.recyclerViewStatistic)
        // Each row's layout is chosen by its type, with 1 giving the header and 2 the entry.
        recyclerViewStatistic.bind(list)
            .map<ItemData>(R.layout.adapter_statistic_item_top,{ t, position ->
                t.type==1
            }){ v, t, position->
                v.findViewById<TextView>(R.id.tvStatisticTitleTime).text = TimeFormat.getStatisticFormTimeMmDd((t.element.endTime?:0)*1000)
            }.map<ItemData>(R.layout.adapter_statistic_item,{ t, position ->
                t.type==2
            }){ v, t, position->
                v.findViewById<TextView>(R.id.tvStatisticCount).text = "${t.element.turnCount}个"
                // finishedDuration is in seconds and is divided by 60 for minutes, so 90 gives 1.5
                // before show1dot formats it.
                val time = FormatShow.show1dot((t.element.finishedDuration?:0).toDouble()/60)
                // Calories are divided by 1000 with integer division, so 2500 shows as 2.
                v.findViewById<TextView>(R.id.tvStatisticTimeTip).text = "${time}分钟  ${(t.element.calorie?:0)/1000}千卡"
                v.findViewById<TextView>(R.id.tvStatisticTime).text = TimeFormat.getStatisticFormTime((t.element.endTime?:0)*1000).toString()
            }
            .layoutManager(LinearLayoutManager(this))

        // Invoking the action directly makes the first tab's data load when the screen opens.
        findViewById<StatisticTopTabBar>(R.id.statisticTopTabBar0).setselect(0)
        findViewById<StatisticTopTabBar>(R.id.statisticTopTabBar0).action.invoke(0)
    }



    /**
     * Fills the summary view with the selected item's per-detail totals, then loads page 1 of that
     * period's entries for the current tab. Only tabs 0, 1 and 2 load entries.
     */
    fun loadDetail(item: TrainItemData){
        val train = RespTrainBean()
        train.calorieTotal = item.element?.caloriePerDetail
        train.maxLastDay = item.element?.maxLastDayPerDetail
        train.turnCountTotal = item.element?.finishTurnCountPerDetail
        train.finishedDurationTotal = item.element?.durationPerDetail
        fillTrain(train)

        // A header row is added whenever an entry's day differs from the last header's time.
        // Entries on days A, A, B therefore give the rows header A, A, A, header B, B.
        var lastTime: Long = -1
        val selectIndex = findViewById<StatisticTopTabBar>(R.id.statisticTopTabBar0).selectIndex
        when(selectIndex){
            0, 1->{
                // Tab 1 asks for "WEEK" and tab 0 for "DAY", using the selected item's key and
                // only page 1.
                presenter.detailDay(1,item.element?.timeStrPerDetailKey?:"", if (selectIndex == 1) "WEEK" else "DAY") {
                    list = arrayListOf()
                    it.forEach {

                        if (!TimeFormat.isSameDay((it.endTime?:0) *1000,lastTime)){
                            list.add(ItemData(1,it))
                            lastTime = (it.endTime?:0) *1000
                        }
                        list.add(ItemData(2,it))
                    }
                    findViewById<RecyclerView>(R.id.recyclerViewStatistic).update(list)
                }
            }
            2->{
                presenter.detailMonth(1,item.element?.timeStrPerDetailKey?:"") {
                    list = arrayListOf()
                    it.forEach {
                        if (!TimeFormat.isSameDay((it.endTime?:0) *1000,lastTime)){
                            list.add(ItemData(1,it))
                            lastTime = (it.endTime?:0) *1000
                        }
                        list.add(ItemData(2,it))
                    }
                    findViewById<RecyclerView>(R.id.recyclerViewStatistic).update(list)
                }
            }
        }
    }

    /**
     * Loads page 1 for the given tab and replaces the top list, while loadMore appends later pages
     * instead.
     */
    fun refreshData(index: Int){
        when(index){
            0, 1->{
                presenter.galleyDay(1, if (index == 1) "WEEK" else "DAY") {
                    train.update(it.map{
                        TrainItemData(it,it?.timeStrPerDetailFormat?:"", false)
                    })
                }
            }
            2->{
                presenter.galleyMonth(1) {
                    train.update(it.map{
                        TrainItemData(it,it?.timeStrPerDetailFormat?:"", false)
                    })
                }
            }
            3->{
                // Tab 3 empties the entry list so no rows from an earlier selection stay visible.
                list = arrayListOf()
                findViewById<RecyclerView>(R.id.recyclerViewStatistic).update(list)
                presenter.getTotalData {
                    fillTrain(it)
                    // The ring's maximum is maxLastDay and its value is currentLastDay, each 0
                    // when null.
                    findViewById<CircleProgress>(R.id.circleBarTrain).maxValue = (it.maxLastDay?.toFloat()?:0f)
                    findViewById<CircleProgress>(R.id.circleBarTrain).value =
                        (it.currentLastDay?.toFloat()?:0f)
                    // Shows current over maximum, for example 3/10.
                    findViewById<NumTtfTextView>(R.id.tvStatisticTip).text = "${it.currentLastDay}/${it.maxLastDay}"
                }
            }
        }
    }

    /**
     * Appends page pageNo of the tab's gallery, and tab 3 has no paging.
     */
    fun loadMore(selectIndex: Int,pageNo: Int){
        when(selectIndex){
            0, 1->{
                presenter.galleyDay(pageNo, if (selectIndex == 1) "WEEK" else "DAY") {
                    train.add(it.map{
                        TrainItemData(it,it?.timeStrPerDetailFormat?:"", false)
                    })
                }
            }
            2->{
                presenter.galleyMonth(pageNo) {
                    train.add(it.map{
                        TrainItemData(it,it?.timeStrPerDetailFormat?:"", false)
                    })
                }
            }
        }
    }

    /**
     * Shared by loadDetail, which passes per-item totals, and tab 3, which passes overall totals.
     */
    fun fillTrain(resp: RespTrainBean){
        findViewById<TrainView>(R.id.trainViewStatistic).fillData(resp)
    }
}
