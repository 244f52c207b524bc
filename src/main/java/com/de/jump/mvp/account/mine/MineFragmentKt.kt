@file:JvmName("MineFragmentKt")

package com.de.jump.mvp.account.mine

/**
 * Private to this file, so nothing elsewhere reads these keys.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
