/*
 * Main screen with four tab fragments that a bottom bar switches inside the layoutHome container.
 * onCreate sets the status bar and layout, starts the permission request, then builds the tabs.
 * Once the permission flow finishes, location updates start and the location database is
 * initialized on a new thread. The listener registered there is unregistered in onDestroy.
 */
package com.de.jump.mvp.activity

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bradetro.frame.moudle.base.Base0Activity
import com.bradetro.frame.moudle.base.BaseApplication
import com.bradetro.frame.moudle.location.LocationUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.tabbottom.LogicFragmentSwitch
import com.bradetro.frame.widget.tabbottom.TabBottomBar
import com.de.jump.R
import com.de.jump.db.LocationDbUtils
import com.de.jump.mvp.account.mine.MineFragment
import com.de.jump.mvp.fragment.RankFragment
import com.de.jump.mvp.fragment.TrainFragment
import com.de.jump.mvp.presenter.MainP
import com.de.jump.mvp.team.main.TeamFragment
import me.weyye.hipermission.HiPermission
import me.weyye.hipermission.PermissionCallback
import me.weyye.hipermission.PermissionItem

class MainActivity : Base0Activity<MainP>() {
    /**
     * Assigned in initView; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logicFragmentSwitch: LogicFragmentSwitch
    /**
     * The tab index equals the list position: 0 train, 1 rank, 2 team, 3 mine.
     */
    private var list: MutableList<Fragment> = mutableListOf<Fragment>()
    /**
     * Created on first access; if startLocation never ran, the unregister call in onDestroy is
     * what first creates it.
     */
    private val mLocation by lazy { LocationUtils(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.custom_blue))
        setContentView(R.layout.activity_main)

        initPermission()
        initView()
    }

    fun startLocation() {
        // Both callbacks are empty, so registering only keeps location updates running; no result
        // is used in this class.
        mLocation.registerLocation(object : LocationUtils.OnLocationChangeListener {
            override fun onLocationSuccess(
                longitude: Double,
                latitude: Double,
                locationJson: String
            ) {
            }

            override fun onLocationFail(longitude: Double, latitude: Double) {
            }
        })
    }

    /**
     *  初始化界面控件 页面变量
     */
    fun initView() {
        // Clearing first stops a second initView call from growing the list past four, which would
        // put it out of step with the tab indices.
        list.clear()
        list.add(TrainFragment())
        list.add(RankFragment())
        list.add(TeamFragment())
        list.add(MineFragment())

        logicFragmentSwitch = LogicFragmentSwitch(this, R.id.layoutHome)

//        选中按钮
        var select = 0
        findViewById<TabBottomBar>(R.id.tabBottombarMain).setOnIndexListener(object :
            TabBottomBar.OnIndexListener {
            override fun onIndex(index: Int) {
                // The index must be 0..3, the range of the fragment list.
                logicFragmentSwitch.showFragmentById(index, list.get(index))
                // Records the last tab shown; the initial selection below reads it before any tap,
                // while it is still 0.
                select = index
            }
        });
        // The listener is set before this call, so selecting tab 0 here can reach the fragment
        // switch.
        findViewById<TabBottomBar>(R.id.tabBottombarMain).setIndexSelect(select, true)
    }

    private fun initPermission() {
        // This local list shadows the fragment list field and holds only the permission items.
        val list: MutableList<PermissionItem> = ArrayList()
        list.add(
            PermissionItem(
                Manifest.permission.BLUETOOTH_ADMIN,
                "蓝牙",
                R.drawable.permission_ic_storage
            )
        );
        list.add(
            PermissionItem(
                Manifest.permission.CAMERA,
                resources.getString(R.string.permission_camera),
                R.drawable.permission_ic_camera
            )
        )
        list.add(
            PermissionItem(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                resources.getString(R.string.permission_storage),
                R.drawable.permission_ic_storage
            )
        )
        list.add(
            PermissionItem(
                Manifest.permission.ACCESS_FINE_LOCATION,
                resources.getString(R.string.permission_location),
                R.drawable.permission_ic_location
            )
        )
        // The items are requested in the order they were added: Bluetooth admin, camera, storage,
        // fine location.
        HiPermission.create(this)
            .permissions(list) //动画效果
            .animStyle(R.style.PermissionAnimScale) //背景颜色
            .filterColor(Color.parseColor("#41C2AD"))
            .style(R.style.CustPermissionDefaultNormalStyle)
            .checkMutiPermission(false, object :
                PermissionCallback {
                override fun onClose() {
                }

                override fun onDeny(permission: String, position: Int) {
                }

                override fun onFinish() {
                    // Location starts only from onFinish; onClose and onDeny do nothing, so
                    // closing the dialog leaves location off.
                    startLocation()
                    //在后台线程初始化位置数据库
                    Thread(Runnable {
                        // Passes the application object rather than this activity, so the thread
                        // holds no reference to this screen.
                        LocationDbUtils.init(BaseApplication.application)
                    }).start()
                }

                override fun onGuarantee(permission: String, position: Int) {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mLocation.unregister()
    }

    /**
     * Skips super, so no view or fragment state is written to outState, and a recreated activity
     * builds its tabs again in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
