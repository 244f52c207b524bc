package com.bradetro.frame

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListBindTest {

    private fun host(): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity)
        rv.itemAnimator = null
        activity.setContentView(rv)
        return rv
    }

    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        return (0 until childCount).map {
            getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString()
        }
    }

    @Test
    fun listBoundThroughBindShowsItsItemsAndTheirUpdates() {
        val rv = host()
        // the callers' form: the row view is the receiver, item and position the parameters
        rv.bind(listOf("a", "b"), android.R.layout.simple_list_item_1) { item, pos ->
            findViewById<TextView>(android.R.id.text1).text = "$pos:$item"
        }
        assertEquals(listOf("0:a", "1:b"), rv.texts())
        rv.update(listOf("a", "c", "d"))
        assertEquals(listOf("0:a", "1:c", "2:d"), rv.texts())
    }

    @Test
    fun eachItemGetsTheFirstLayoutMappedForIt() {
        val rv = host()
        rv.bind(listOf(1, 2, 3))
            .map<Int>(android.R.layout.simple_list_item_1, { n, _ -> n % 2 == 1 }) { v, n, _ ->
                v.findViewById<TextView>(android.R.id.text1).text = "odd $n"
            }.map<Int>(android.R.layout.simple_list_item_2, { _, _ -> true }) { v, n, _ ->
                v.findViewById<TextView>(android.R.id.text1).text = "even $n"
            }.layoutManager(LinearLayoutManager(rv.context))
        assertEquals(listOf("odd 1", "even 2", "odd 3"), rv.texts())
        assertEquals(listOf(0, 1, 0), (0 until 3).map { rv.adapter!!.getItemViewType(it) })
    }
}
