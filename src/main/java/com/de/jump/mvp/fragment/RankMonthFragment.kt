/*
 * Shows one ranking list, picked by a type integer read from the fragment arguments, with a header
 * row for the current user and a RecyclerView of entries. newInstance packs type and groupId into
 * the arguments, onCreate reads them back, and getData uses type to choose which presenter request
 * runs. Each request hands a RespRankBean to fillData, which redraws the header, replaces list,
 * updates the adapter and stops the swipe spinner. Loads run when the view is created, on
 * swipe-to-refresh, and whenever a RankRefreshEvent is posted on the default EventBus.
 */
package com.de.jump.mvp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import com.bradetro.frame.widget.CircleImageView
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.entity.RankItemBean
import com.de.jump.entity.RespRankBean
import com.de.jump.event.RankRefreshEvent
import com.de.jump.widget.RankItemView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.jvm.JvmStatic

/**
 * 排行榜-月榜
 * A simple [Fragment] subclass.
 * Use the [RankMonthFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RankMonthFragment : BaseFragment<RankFragmentP>() {

    /**
     * Decides both which header parts are hidden and which presenter request runs; stays 0
     * (TYPE_MONTH) when no arguments are set.
     */
    private var type = 0//0月榜 1分钟榜 2团队榜

    /**
     * Rows shown by the RecyclerView; empty when bound in onViewCreated, then replaced in
     * fillData, falling back to an empty list when rankList is null.
     */
    var list: List<RankItemBean> = listOf()

    /**
     * Only passed on for TYPE_TEAM requests; the other types ignore it.
     */
    private var groupId: String = ""

    companion object {

        const val TYPE_MONTH = 0

        const val TYPE_MINUTE = 1

        const val TYPE_TEAM = 2

        private const val ARG_PARAM1_TYPE = "arg_param1_type"

        private const val ARG_PARAM2_GROUPID = "arg_param2_groupid"

        /**
         * groupId defaults to an empty string, so month and minute boards can be built without it.
         */
        @JvmStatic
        fun newInstance(type: Int, groupId: String = "") =
                RankMonthFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_PARAM1_TYPE, type)
                        putString(ARG_PARAM2_GROUPID, groupId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; events posted between those two calls reach
        // onEvent.
        EventBus.getDefault().register(this)
        arguments?.let {
            type = it.getInt(ARG_PARAM1_TYPE)
            // A missing string becomes an empty groupId.
            groupId = it.getString(ARG_PARAM2_GROUPID) ?: ""
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rank_month, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every known type hides the date text, and TYPE_TEAM also hides the top header layout;
        // any other type value leaves both visible.
        when (type) {
            RankMonthFragment.TYPE_MONTH -> {
                requireView().findViewById<TextView>(R.id.tvRankHeaderDate).visibility = View.GONE
            }
            RankMonthFragment.TYPE_MINUTE -> {
                requireView().findViewById<TextView>(R.id.tvRankHeaderDate).visibility = View.GONE
            }
            RankMonthFragment.TYPE_TEAM -> {
                requireView().findViewById<ConstraintLayout>(R.id.layoutRankHeaderTop).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvRankHeaderDate).visibility = View.GONE
            }
        }

        // Binds the still-empty list with one RankItemView per row, each given ItemData with first
        // argument 1; fillData later calls update to show the loaded rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)?.bind(list, R.layout.adapter_rank_item) { bean, _ ->
            findViewById<RankItemView>(R.id.rankItemView).fillData(RankItemView.ItemData(1, bean))
        }

        // Pull-to-refresh reloads with the loading flag false; the spinner is cleared in fillData
        // or onHttpError.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutRank).setOnRefreshListener {
            getData(false)
        }

        // The first load passes true so the presenter can show its loading UI.
        getData(true)
    }

    /**
     * The presenter is built with whatever type value is held at the time of this call.
     */
    override fun createP(): RankFragmentP {
        return RankFragmentP(type)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    @Subscribe
    fun onEvent(event: RankRefreshEvent) {
        getData(false)
    }

    /**
     * Routes by type, with fillData as the callback in every case: newInstance(TYPE_TEAM, id)
     * leads to requestTeamRank with that id, month and minute boards send no id, and any other
     * type sends no request.
     */
    fun getData(isShowLoading: Boolean) {
        when (type) {
            RankMonthFragment.TYPE_MONTH -> {
                presenter.requestData(isShowLoading, this::fillData)
            }
            RankMonthFragment.TYPE_MINUTE -> {
                presenter.request1MinData(isShowLoading, this::fillData)
            }
            RankMonthFragment.TYPE_TEAM -> {
                presenter.requestTeamRank(isShowLoading, groupId, this::fillData)
            }
        }
    }

    /**
     * Runs as a presenter callback and uses requireView, so the fragment's view must exist when it
     * is called.
     */
    fun fillData(rank: RespRankBean) {
        requireView().findViewById<RankItemView>(R.id.rankItemHeader).let { header ->
            val mine = rank.mine?.apply {
                avatar = ModelSpUser.userInfo?.avatar
                nickname = ModelSpUser.userInfo?.nickname
            }
            // The header gets ItemData with first argument 0, while the rows use 1.
            header.fillData(RankItemView.ItemData(0, mine))
        }
        list = rank.rankList ?: listOf()
        requireView().findViewById<RecyclerView>(R.id.recyclerViewRankMonth)?.update(list)
        // The top tip and first-place avatar come from list[0]; with an empty list they keep
        // whatever was shown before.
        if (list.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvRank1Tip).text = list[0].nickname + getString(R.string.rank_hold_1)
            Glide.with(this).load(list[0].avatar).into(requireView().findViewById<CircleImageView>(R.id.ivRankHeader1))
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutRank).isRefreshing = false
    }

    override fun onHttpError(code: Int) {
        super.onHttpError(code)
        // Stops the refresh spinner on failure too, so a pull-to-refresh does not keep spinning.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutRank).isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
