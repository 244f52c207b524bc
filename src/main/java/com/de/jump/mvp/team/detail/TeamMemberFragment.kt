/*
 * Shows one group's member list, where a member can be removed or a new member added. Members come
 * from presenter.requestMember and are wrapped as ItemData rows in the RecyclerView. Each deletion
 * reloads the whole list. EventBus delivers the group detail, and its admin flag decides whether
 * the add-member header is shown.
 */
package com.de.jump.mvp.team.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.daimajia.swipe.SwipeLayout
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.entity.RespTeamDetailBean
import com.de.jump.mvp.team.TeamNewUserActivity
import com.de.jump.widget.TeamUserView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 成员管理
 */
class TeamMemberFragment : BaseFragment<TeamDetailFragmentPresenter>() {
    /**
     * Falls back to an empty string when the "params_id" key is missing.
     */
    val groupId: String? by lazy { arguments?.getString("params_id", "") }
    /**
     * Starts empty so the adapter can be bound before the first response arrives. refreshData
     * replaces the whole list.
     */
    private var list: List<TeamUserView.ItemData> = emptyList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the fragment receives events only while it
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is visible by default. onEvent may hide it later.
        requireView().findViewById<ConstraintLayout>(R.id.layoutTeamUserHeader)
            .visibility = View.VISIBLE
        // The detail is posted sticky: it usually arrives before this page exists.
        EventBus.getDefault().getStickyEvent(RespTeamDetailBean::class.java)?.takeIf { it.groupId == groupId }?.let { onEvent(it) }
        requireView().findViewById<ConstraintLayout>(R.id.layoutTeamUserHeader).setOnClickListener {
            startActivity(Intent(activity, TeamNewUserActivity::class.java).apply {
                putExtra("params_id", groupId)
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)?.let {
            it.bind(list, R.layout.adapter_team_user_item) { item, index ->

                if (index == 0) {
                    // The first row cannot be swiped, so its delete button stays hidden. Rows are
                    // reused, so both branches must set the flag.
                    findViewById<SwipeLayout>(R.id.swipe).isSwipeEnabled = false
                } else {
                    findViewById<SwipeLayout>(R.id.swipe).isSwipeEnabled = true
                }
                findViewById<ImageView>(R.id.ivTeamItemDelete).setOnClickListener {
                    // Deletes the member by uid in this group, then reloads the list from the
                    // server.
                    presenter.delete(
                        groupId,
                        item.bean.uid
                    ) {
                        refreshData()
                    }
                }
                findViewById<TeamUserView>(R.id.teamUserItemView).fillData(item)

            }
        }
        refreshData()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            refreshData()
        }
    }

    fun refreshData() {
        presenter.requestMember {
            // Every member is wrapped with teamType 0.
            this.list = it.map {
                TeamUserView.ItemData(teamType = 0, bean = it)
            }
            requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)?.let {
                it.update(list)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = false
        }
    }

    override fun onHttpError(code: Int) {
        super.onHttpError(code)
        // Stops the spinner so that a failed refresh does not keep spinning.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(groupId: String) = TeamMemberFragment().apply {
            arguments = Bundle().apply {
                putString("params_id", groupId)
            }
        }
    }

    override fun createP(): TeamDetailFragmentPresenter {
        // Missing arguments give "0" here but "" in groupId, so loads and deletes would use
        // different ids.
        return TeamDetailFragmentPresenter(1, arguments?.getString("params_id") ?: "0")
    }

    @Subscribe
    fun onEvent(event: RespTeamDetailBean) {
        // Any value other than 1 hides the add-member header.
        if (event.isAdmin != 1) {
            requireView().findViewById<ConstraintLayout>(R.id.layoutTeamUserHeader)
                .visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.layoutTeamUserHeader)
                .visibility = View.VISIBLE
        }
    }
}
