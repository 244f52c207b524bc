/*
 * Gives a ViewPager a fixed fragment list: page n is list[n] and the page count is the list size,
 * so reordering the list reorders the pages.
 */
package com.de.jump.mvp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CommonFragmentAdapter(fm: FragmentManager, val list: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

}
