/*
 * Fragment counterpart of BaseActivity: in onCreate it lazily builds the presenter, observes it
 * and maps its loading, finish, start-activity and HTTP-error events onto the host activity.
 */
package com.de.jump.base

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.bradetro.frame.dialog.LoadingDialogManager
import com.bradetro.frame.moudle.base.BasePresenter
import com.bradetro.frame.moudle.base.Tutil
import com.bradetro.frame.utils.ActivitiesManager

import kotlin.Pair
import kotlin.Unit

open class BaseFragment<P : BasePresenter<*>> : Fragment() {

    val TAG: String = this::class.java.simpleName

    val loadingManager: LoadingDialogManager by lazy {
        // The !! throws if the dialog is first shown while the fragment is not attached.
        LoadingDialogManager(activity!!)
    }

    val presenter: P by lazy {
        (createP() ?: Tutil.getNewInstanceP<BasePresenter<*>>(this, 0)
                ) as P
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the host activity, not the fragment, with ActivitiesManager.
        ActivitiesManager.getActivitiesManager().pushActivity(activity)
        lifecycle.addObserver(presenter)
        presenter.loadingDialogEvent.observe(this, Observer<Boolean> {
            if (it) {
                loadingManager.show()
            } else {
                loadingManager.diss()
            }
        })
        presenter.finishEvent.observe(this, Observer<Unit> {
            // Finishes the host activity; does nothing if the fragment is detached.
            activity?.finish()
        })
        presenter.startActivityEvent.observe(this, Observer<Pair<Class<*>, Bundle?>> {
            var intent = Intent(activity, it.first)
            if (it.second != null) {
                intent.putExtras(it.second!!)
            }
            startActivity(intent)
        })
        presenter.httpErrorEvent.observe(this, Observer {
            onHttpError(it)
        })
    }

    open fun createP(): P? {
        return null
    }

    /**
     * Override to react to codes from httpErrorEvent; empty by default.
     */
    open fun onHttpError(code: Int) {

    }
}
