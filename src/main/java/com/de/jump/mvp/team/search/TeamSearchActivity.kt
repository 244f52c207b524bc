/*
 * Team search screen: each change of the SearchView text sends a keyword request through the
 * presenter, and the returned teams are wrapped as row data in the shared `list` and pushed to the
 * RecyclerView. Empty text clears the rows first. Tapping a row opens the team detail screen for
 * that team's group id.
 */
package com.de.jump.mvp.team.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bradetro.frame.utils.KeyBoardUtils
import com.bradetro.frame.utils.StatusBarUtil
import com.bradetro.frame.widget.bind
import com.bradetro.frame.widget.update
import com.de.jump.R
import com.de.jump.base.BaseActivity
import com.de.jump.mvp.team.detail.TeamDetailActivity
import com.de.jump.widget.TeamItemView

class TeamSearchActivity : BaseActivity<TeamSearchP>() {

    /**
     * Backing list for the RecyclerView. clear() and search results both change this same instance
     * and then call update, so rows always mirror its contents.
     */
    val list = mutableListOf<TeamItemView.ItemData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_search)
        StatusBarUtil.setColor(this, Color.WHITE, 0)
        StatusBarUtil.setLightMode(this)

        initView()
    }

    fun initView() {
        findViewById<ImageView>(R.id.tvTeamBack).setOnClickListener {
            finish()
        }
        // Opens the search field at start so the user can type at once.
        findViewById<SearchView>(R.id.searchViewTeam).onActionViewExpanded()

        findViewById<SearchView>(R.id.searchViewTeam).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit only hides the keyboard, since searching already runs on every text
                // change; returning true marks the submit as handled.
                KeyBoardUtils.hideSoftKeyboard(findViewById<SearchView>(R.id.searchViewTeam), activity)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Null or empty text clears the rows at once, but a request is still sent
                // afterwards with an empty keyword, because null becomes "".
                if (newText.isNullOrEmpty()) {
                    clear()
                }

                search(newText ?: "")

                return false
            }

        })

        // Each bound row fills its TeamItemView from the item data, and a tap starts
        // TeamDetailActivity with the team's groupId under the "params_id" extra.
        findViewById<RecyclerView>(R.id.recyclerViewTeamSearch)?.bind(list, R.layout.adapter_team_item) { itemBean, _ ->
            findViewById<TeamItemView>(R.id.teamItemView).fillData(itemBean)
            findViewById<TeamItemView>(R.id.teamItemView).setOnClickListener {
                val intent = Intent(this@TeamSearchActivity, TeamDetailActivity::class.java)
                intent.putExtra("params_id", itemBean.bean.groupId)
                startActivity(intent)
            }
        }
    }

    /**
     * 清除列表
     */
    fun clear() {
        list.clear()
        findViewById<RecyclerView>(R.id.recyclerViewTeamSearch)?.update(list)
    }

    /**
     * 搜索
     */
    fun search(query: String) {
        presenter.request(query) {
            // An empty result clears the rows so no results from an earlier query stay on screen.
            if (it.isEmpty()) {
                list.clear()
                findViewById<RecyclerView>(R.id.recyclerViewTeamSearch)?.update(list)
            }
            else {
                it.apply {
                    // Each bean is wrapped as row type 1, and the list is cleared before addAll,
                    // so new results replace the old ones instead of being appended.
                    map {
                        bean -> TeamItemView.ItemData(1, bean)
                    }.let {
                        list.clear()
                        list.addAll(it)
                        findViewById<RecyclerView>(R.id.recyclerViewTeamSearch)?.update(list)
                    }
                }
            }
        }
    }
}
