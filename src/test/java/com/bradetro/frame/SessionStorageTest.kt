package com.bradetro.frame

import com.bradetro.frame.moudle.http.base.RespLoginEntity
import com.bradetro.frame.moudle.storagelayer.ModelPrefUser
import com.bradetro.frame.moudle.storagelayer.ModelSpUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionStorageTest {

    @Test
    fun loginIsStoredThenLogoutClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        ModelSpUser.setUserInfo(RespLoginEntity("a.png", 2, 165, "139", "Mia", 1L, 0, "tok-9", "u9", 50))
        assertEquals("tok-9", ModelPrefUser.getInstance().getSSO(app))
        assertEquals("u9", ModelSpUser.uid)
        assertEquals("Mia", ModelPrefUser.getInstance().getUserInfo(app)!!.nickname)

        ModelSpUser.clearUser()
        assertNull(ModelSpUser.getUserInfo())
        assertEquals("", ModelSpUser.getSSO())
        assertEquals("", ModelSpUser.uid)
    }
}
