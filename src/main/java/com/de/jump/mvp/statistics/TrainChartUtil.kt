/*
 * Sets the look of an MPAndroidChart bar chart and passes total, daily, weekly and monthly
 * exercise statistics to LogicSetDataToBarChart, which fills the chart with data. Each instance
 * holds one context and one chart, and each public method forwards both of them unchanged with its
 * own arguments.
 */
package com.de.jump.mvp.statistics

import android.content.Context

import com.de.jump.mvp.presenter.LogicSetDataToBarChart
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis

/**
 * description: 图表工具类
 */
@Deprecated("废弃")
class TrainChartUtil(val context: Context, val mBarChart: BarChart) {

    /**
     * 初始化
     */
    private fun initBarChar() {
        mBarChart.description = null
        mBarChart.setNoDataText("")
        mBarChart.setDrawGridBackground(false)
        // Turns off zooming on both axes, so the bars keep the layout given by the data setter.
        mBarChart.setScaleEnabled(false)

        //指示图例的相关属性的对象。
        val legend = mBarChart.legend
        legend.isEnabled = false

        //水平偏移图表视图
        mBarChart.offsetLeftAndRight(0)

        //返回x轴对象
        val xAxis = mBarChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)

        //返回y轴左侧对象
        val axisLeft = mBarChart.axisLeft
        // Sets the value range floor at zero so the bars rise from the baseline. Disabling the
        // axis below only hides its drawing and labels.
        axisLeft.axisMinValue = 0f
        axisLeft.isEnabled = false

        val axisRight = mBarChart.axisRight
        axisRight.axisMinValue = 0f
        axisRight.isEnabled = false

        //为图表设置纵向动画，时长1000毫秒
        mBarChart.animateY(1000)
        // These two lists are paired by position, so label i names value i.
        val xVal: MutableList<String> = ArrayList()
        val yVal: MutableList<Int?> = ArrayList()

        //模拟数据
        xVal.add("1")
        xVal.add("2")
        xVal.add("3")
        xVal.add("4")
        xVal.add("5")

        yVal.add(10)
        yVal.add(20)
        yVal.add(10)
        yVal.add(10)
        yVal.add(10)
        // Sends the five labels and values through the same path that outside callers use.
        setTotalDataToBarChart(xVal, yVal)
    }

    /**
     * 设置总运动数据
     * @param xLabels
     * @param yValues
     */
    fun setTotalDataToBarChart(xLabels: List<String>, yValues: List<Int?>) {
        LogicSetDataToBarChart.setTotalStatisticData(context, mBarChart, xLabels, yValues)
    }

    /**
     * 设置一天的运动情况
     * @param todayValue
     * @param index
     */
    fun setTodayDataToBarChart(todayValue: Int, index: Int) {
        // The index is passed on as is, so its meaning and valid range are set by
        // setDayStatisticData.
        LogicSetDataToBarChart.setDayStatisticData(context, mBarChart, todayValue, index)
    }

    /**
     *  设置一周内的运动数据
     */
    fun setWeekDataToBarChart(yValues: List<Int?>, requestIndex: Int) {
        LogicSetDataToBarChart.setWeekStatisticData(context, mBarChart, yValues, requestIndex)
    }

    /**
     * 设置一整月的运动数据
     */
    fun setMonthDataToBarChart(year: Int, month: Int, yValues: List<Int?>) {
        // The year and month go along with the values, which presumably lets the month's length be
        // worked out there.
        LogicSetDataToBarChart.setMonthStatisticData(context, mBarChart, year, month, yValues)
    }
}
