/*
 * Acts as the training hub screen: each clickable area opens a different Activity (device scan,
 * timed, counted, free and one-minute jumping, statistics), and the banner image calls
 * TaoBaoUtil.go2Taobao. Training summary data is fetched through TrainPresenter.getData and drawn
 * into the TrainView. The same fetch runs in three places: after the view is created, on every
 * RefreshCountEvent from the default EventBus, and each time the fragment is shown again after
 * being hidden.
 */
package com.de.jump.mvp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.de.jump.R
import com.de.jump.base.BaseFragment
import com.de.jump.event.RefreshCountEvent
import com.de.jump.mvp.jump.scan.BleScanActivity
import com.de.jump.mvp.jump.train.JumpCountActivity
import com.de.jump.mvp.jump.train.JumpFreeCountActivity
import com.de.jump.mvp.jump.train.JumpTime1MinuteActivity
import com.de.jump.mvp.jump.train.JumpTimeActivity
import com.de.jump.mvp.statistics.TrainStatisticActivity
import com.de.jump.utils.GlideRoundTransform
import com.de.jump.utils.RequestOptionsStrategy
import com.de.jump.utils.TaoBaoUtil
import com.de.jump.widget.TrainView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TrainFragment : BaseFragment<TrainPresenter>() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_train, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvTrainBinding).setOnClickListener {
            startActivity(Intent(activity, BleScanActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutTrainTime).setOnClickListener {
            startActivity(Intent(activity, JumpTimeActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutTrainCount).setOnClickListener {
            startActivity(Intent(activity, JumpCountActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutTrainFree).setOnClickListener {
            startActivity(Intent(activity, JumpFreeCountActivity::class.java))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layoutTrain1Min).setOnClickListener {
            startActivity(Intent(activity, JumpTime1MinuteActivity::class.java))
        }

        requireView().findViewById<View>(R.id.layoutStatistic).setOnClickListener {
            startActivity(Intent(activity, TrainStatisticActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivTrainBinding).setOnClickListener {
            // Needs the fragment to be attached at click time, since activity!! throws otherwise.
            TaoBaoUtil.go2Taobao(activity!!)
        }

        // The banner ImageView shows the home_banner placeholder with
        // GlideRoundTransform(activity, 10) applied through RequestOptionsStrategy.
        Glide.with(activity!!).load("").placeholder(R.mipmap.home_banner).apply(RequestOptionsStrategy().transform(GlideRoundTransform(activity, 10))).into(requireView().findViewById<ImageView>(R.id.ivTrainBinding))

        // The callback runs after the request returns and uses requireView, so the view must still
        // exist at that point.
        presenter.getData {
            requireView().findViewById<TrainView>(R.id.trainView).fillData(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; between the two, each RefreshCountEvent triggers a
        // new fetch.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onEvent(event: RefreshCountEvent) {
        presenter.getData {
            requireView().findViewById<TrainView>(R.id.trainView).fillData(it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible; hiding does nothing beyond the
        // superclass call.
        if (!hidden) {
            presenter.getData {
                requireView().findViewById<TrainView>(R.id.trainView).fillData(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
