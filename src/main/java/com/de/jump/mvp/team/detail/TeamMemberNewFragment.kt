/*
 * Shows pending join applications for one group in a pull-to-refresh list and lets each one be
 * approved or rejected. The group id is stored in the arguments bundle under "params_id" by
 * newInstance. It is read both by groupId and by createP to build the presenter. onViewCreated
 * hides the header, wires up the swipe and row buttons, then loads once with the loading
 * indicator. Every later reload, whether after a swipe or after an approve or reject succeeds,
 * goes through refreshList(false).
 */
package com.de.jump.mvp.team.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.widget.TeamUserView

class TeamMemberNewFragment : BaseFragment<TeamMemberNewFragmentPresenter>() {

    /**
     * Lazy, so the arguments are read on first use. It is null when no arguments were set, and row
     * binding then falls back to an empty string.
     */
    val groupId by lazy {
        arguments?.getString("params_id", "")
    }

    private var list = mutableListOf<TeamUserView.ItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_team_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.layoutTeamUserHeader)
            .setVisibility(View.GONE)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                refreshList(false)
            }
        // Each bound row fills its TeamUserView and sends the row's applyId, or an empty string if
        // there is none, to the presenter. The list reloads quietly once the presenter calls back.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)
            ?.bind<TeamUserView.ItemData>(list, R.layout.adapter_team_user_item) { item, pos ->
                findViewById<TeamUserView>(R.id.teamUserItemView)
                    .fillData(item, groupId ?: "")
                findViewById<TeamUserView>(R.id.teamUserItemView)
                    .ok
                    .setOnClickListener {
                        presenter.agree(item.bean.applyId ?: "") {
                            refreshList(false)
                        }
                    }
                findViewById<TeamUserView>(R.id.teamUserItemView)
                    .reject
                    .setOnClickListener {
                        presenter.reject(item.bean.applyId ?: "") {
                            refreshList(false)
                        }
                    }
            }
        refreshList(true)
    }

    /**
     * needLoad only decides whether the presenter shows its loading indicator. On success the list
     * is replaced by a new one wrapped in ItemData, handed to the RecyclerView through update, and
     * the swipe spinner is stopped.
     */
    fun refreshList(needLoad: Boolean) {
        presenter.requestApplyMember(needLoad) {
            list = it.map {
                TeamUserView.ItemData(1, it)
            }.toMutableList()
            requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)
                ?.update(list)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setRefreshing(false)
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        @JvmStatic
        fun newInstance(groupId: String) =
            TeamMemberNewFragment().apply {
                arguments = Bundle().apply {
                    putString("params_id", groupId)
                }
            }
    }

    override fun createP(): TeamMemberNewFragmentPresenter? {
        return TeamMemberNewFragmentPresenter(1, arguments?.getString("params_id") ?: "0")
    }

    /**
     * Also stops the swipe spinner, so a failed request does not leave it spinning.
     */
    override fun onHttpError(code: Int) {
        super.onHttpError(code)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setRefreshing(false)
    }
}
