/*
 * Checks small helpers for dates, hashing, array joining, null-aware equality, URL file names and
 * the app's storage path, each by a direct call with a fixed expected value.
 */
package com.bradetro.frame

import com.bradetro.frame.utils.ContentUtil
import com.bradetro.frame.utils.DateUtils
import com.bradetro.frame.utils.MD5Utils
import com.bradetro.frame.utils.path.SdcardPath
import java.io.File
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules that the app's statistics, signature, download and record jobs take from the small
 * utilities.
 */
@RunWith(RobolectricTestRunner::class)
class FrameUtilsTest {

    @Test
    fun dateAndSignatureRules() {
        val zone = TimeZone.getDefault()
        // Parsing uses the default time zone, so the zone is pinned to GMT+8 to get a fixed epoch
        // second and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        try {
            assertEquals(1451577600L, DateUtils.getUnixTimeStamp("20160101 00:00:00"))
            // Text not in the yyyyMMdd HH:mm:ss form yields 0 rather than an exception.
            assertEquals(0L, DateUtils.getUnixTimeStamp("2016-01-01"))
        } finally {
            TimeZone.setDefault(zone)
        }
        // February counts the leap day, so 2024 gives 29.
        assertEquals(29, DateUtils.getDaysOfMonth(2024, 2))
        assertEquals(31, DateUtils.getDaysOfMonth(2023, 12))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5("abc"))
    }

    @Test
    fun contentAndPathRules() {
        assertArrayEquals(arrayOf("a", "b", "c"), ContentUtil.concat(arrayOf("a"), arrayOf("b", "c")))
        // Two nulls count as equal, but one null against a value does not.
        assertTrue(ContentUtil.isEqual(null, null))
        assertFalse(ContentUtil.isEqual("rope", null))
        // An empty list is not valid.
        assertFalse(ContentUtil.isValid(emptyList<String>()))
        // getUrlLastFileName takes the text after the last slash.
        assertEquals("a.mp3", ContentUtil.getUrlLastFileName("http://host/dir/a.mp3"))
        val root = SdcardPath.getSdCardPath(RuntimeEnvironment.getApplication())
        // The storage root ends with a separator, so file names can be appended directly, and it
        // already exists as a directory.
        assertTrue(root.endsWith(File.separator))
        assertTrue(File(root).isDirectory)
    }
}
