/*
 * Shows two team lists, the user's own and recommended ones, in two RecyclerViews, filled from a
 * presenter request that returns both lists as a pair. The request runs when the view is created,
 * on pull-to-refresh, on a TeamRefreshEvent posted through EventBus, and whenever the fragment is
 * unhidden. Each result goes through fillData, which replaces the list fields, pushes them into
 * the adapters and rewrites the header counts. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.de.jump.mvp.team.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.entity.RespTeamBean
import com.de.jump.event.TeamRefreshEvent
import com.de.jump.mvp.team.create.TeamCreateActivity
import com.de.jump.mvp.team.detail.TeamDetailActivity
import com.de.jump.mvp.team.search.TeamSearchActivity
import com.de.jump.widget.TeamItemView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamFragment : BaseFragment<TeamMainP>() {

    /**
     * Hold the rows currently shown; they start empty when bind runs and are replaced, never
     * mutated, by fillData.
     */
    var mineList = listOf<TeamItemView.ItemData>()
    var recommendList = listOf<TeamItemView.ItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so onEvent can be delivered over that whole span.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.layoutTeamSearch).setOnClickListener {
            startActivity(Intent(activity, TeamSearchActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tvTeamCreate).setOnClickListener {
            val intent = Intent(activity, TeamCreateActivity::class.java)
            // The create screen is opened with type 1.
            intent.putExtra("params_type", 1)
            startActivity(intent)
        }
        // Both the success and the failure callbacks stop the refresh spinner, so a failed request
        // does not leave it spinning.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter.request({
                fillData(it)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(
                    false
                )
            }, {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setRefreshing(
                    false
                )
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerTeamMine)?.bind(
            mineList,
            R.layout.adapter_team_item
        ) { item, position ->
            findViewById<TeamItemView>(R.id.teamItemView).fillData(item)
            findViewById<TeamItemView>(R.id.teamItemView).setOnClickListener {
                // Only teams with groupStatus 1 open the detail screen; a tap on any other status
                // does nothing.
                if (item.bean.groupStatus == 1) {
                    val intent = Intent(activity, TeamDetailActivity::class.java)
                    // Own teams open the detail screen with type 0, while recommended teams use
                    // type 1.
                    intent.putExtra("params_type", 0)
                    intent.putExtra("params_id", item.bean.groupId)
                    startActivity(intent)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerTeamRecommend)?.bind(
            recommendList,
            R.layout.adapter_team_item
        ) { item, position ->
            findViewById<TeamItemView>(R.id.teamItemView).fillData(item)
            findViewById<TeamItemView>(R.id.teamItemView).setOnClickListener {
                if (item.bean.groupStatus == 1) {
                    val intent = Intent(activity, TeamDetailActivity::class.java)
                    intent.putExtra("params_type", 1)
                    intent.putExtra("params_id", item.bean.groupId)
                    startActivity(intent)
                }
            }
        }

        // Initial load; a failure is ignored and leaves both lists empty.
        presenter.request({
            fillData(it)
        }, {})
    }

    /**
     * The pair's first list becomes the user's teams, tagged 1, and the second becomes the
     * recommended teams, tagged 2. Each header shows its title followed by the count, so three
     * teams give the title plus "(3)".
     */
    fun fillData(pair: Pair<List<RespTeamBean>, List<RespTeamBean>>) {
        mineList = pair.first.map {
            TeamItemView.ItemData(1, it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerTeamMine).update(mineList)
        requireView().findViewById<TextView>(R.id.tvTeamMine)
            .setText(getString(R.string.team_mine) + "(${mineList.size})")

        recommendList = pair.second.map {
            TeamItemView.ItemData(2, it)
        }
        requireView().findViewById<TextView>(R.id.tvTeamRecommend)
            .setText(getString(R.string.team_recmmond) + "(${recommendList.size})")
        requireView().findViewById<RecyclerView>(R.id.recyclerTeamRecommend)
            .update(recommendList)
    }

    /**
     * Any TeamRefreshEvent reloads both lists, and failures are ignored.
     */
    @Subscribe
    fun onEvent(event: TeamRefreshEvent) {
        presenter.request({
            fillData(it)
        }, {})
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The reload runs only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            presenter.request({
                fillData(it)
            }, {}, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
