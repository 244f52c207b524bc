package com.bradetro.frame

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.bradetro.frame.moudle.location.LocationUtils
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder

/**
 * LocationUtils: a network fix, reverse-geocoded by the Geocoder or, without one, by the geocode
 * server (the location.geocode.url setting, here a local server), ends as the stored place.
 */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(LocationManager::class.java)
    private var result = ""

    private val listener = object : LocationUtils.OnLocationChangeListener {
        override fun onLocationSuccess(longitude: Double, latitude: Double, address: String) {
            result = "ok $longitude,$latitude"
        }

        override fun onLocationFail(longitude: Double, latitude: Double) {
            result = "fail $longitude,$latitude"
        }
    }

    @Before
    fun enableNetworkFixes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(manager).setLocationEnabled(true)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    }

    @After
    fun clear() {
        System.clearProperty("location.geocode.url")
    }

    /** Sends a network fix and waits until the listener hears of it. */
    private fun fix(latitude: Double, longitude: Double): String {
        result = ""
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result.isNotEmpty()) break
            Thread.sleep(20)
        }
        return result
    }

    @Test
    fun fixBecomesTheStoredPlace() {
        val utils = LocationUtils(app)
        assertTrue(utils.registerLocation(listener))
        assertEquals("fail 118.08,24.48", fix(24.48, 118.08))
        assertEquals("24.48", utils.latitude)

        val geocoder = LocationUtils::class.java.getDeclaredField("geocoder").apply { isAccessible = true }.get(utils)
        shadowOf(geocoder as Geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply {
            countryName = "中国"; countryCode = "CN"; adminArea = "福建省"; locality = "厦门市"
            latitude = 24.5; longitude = 118.1
        }))
        assertEquals("ok 118.1,24.5", fix(25.48, 118.08))
        val place = LocationUtils(app).location!!
        assertEquals("厦门市", place.locality)
        assertEquals("CN", place.country_code)
        assertEquals("", place.sub_locality)
        assertEquals("24.5", LocationUtils(app).latitude)
    }

    @Test
    fun withoutGeocoderTheGeocodeServerNamesThePlace() {
        var status = 200
        var query = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            query = ex.requestURI.query
            val bytes = ("""{"results":[{"address_components":[""" +
                """{"long_name":"中国","short_name":"CN","types":["country","political"]},""" +
                """{"long_name":"福建省","short_name":"闽","types":["administrative_area_level_1"]},""" +
                """{"long_name":"厦门市","short_name":"厦门","types":["locality"]}]}],"status":"OK"}""").toByteArray()
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("location.geocode.url", "http://127.0.0.1:${server.address.port}/geocode?latlng=%s,%s")
        ShadowGeocoder.setIsPresent(false)
        try {
            val utils = LocationUtils(app)
            assertTrue(utils.registerLocation(listener))
            assertEquals("ok 118.08,24.48", fix(24.48, 118.08))
            assertEquals("latlng=24.48,118.08", query)
            val place = utils.location!!
            assertEquals("中国", place.country)
            assertEquals("CN", place.country_code)
            assertEquals("福建省", place.admin)
            assertEquals("厦门市", place.locality)

            status = 500
            assertEquals("fail 120.0,30.0", fix(30.0, 120.0))
            assertEquals("厦门市", utils.location!!.locality)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun registrationNeedsAPermissionAndTheNetworkProvider() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertFalse(LocationUtils(app).registerLocation(listener))
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        assertFalse(LocationUtils(app).registerLocation(listener))
    }
}
