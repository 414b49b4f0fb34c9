/*
 * Checks how LiveConfigModel builds its config from a list of items, and how LiveTimeFormatHelper
 * parses date and time text.
 */
package com.zalterix.sdk.live.lib

import com.zalterix.sdk.live.lib.business.config.LiveConfigItem
import com.zalterix.sdk.live.lib.business.config.LiveConfigModel
import com.zalterix.sdk.live.lib.utils.LiveTimeFormatHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LiveConfigModelTest {

    @Test
    fun lastMatchWinsAndBlankKeysAreDropped() {
        LiveConfigModel.initConfig(listOf(
                LiveConfigItem("rate", "10"), null, LiveConfigItem("  ", "x"), LiveConfigItem("rate", "25x"),
                LiveConfigItem("name", "room")))
        // "rate" is given twice, and the later "25x" wins. It is not an integer, so reading it
        // gives 0 rather than the default 7.
        assertEquals(0, LiveConfigModel.getIntConfig("rate", 7))
        assertEquals("room", LiveConfigModel.getStringConfig("name", "d"))
        // The item with a blank key was dropped, so looking up that key returns the default.
        assertEquals("d", LiveConfigModel.getStringConfig("  ", "d"))
        LiveConfigModel.initConfig(emptyList())
        // An empty list leaves the model reporting that it was never initialized.
        assertFalse(LiveConfigModel.hasInit())
    }

    @Test
    fun timeStampsOfBadTextAreZero() {
        assertEquals(0L, LiveTimeFormatHelper.getTimeStamp(null))
        assertEquals(0L, LiveTimeFormatHelper.getTimeStamp("soon"))
        assertEquals("2024-05-06 07:08", LiveTimeFormatHelper.getYMDHM("2024-05-06 07:08:09"))
        // 07:09:00 minus 07:08 is one minute, so the two parsers must differ by exactly 60000 ms.
        assertEquals(60000L, LiveTimeFormatHelper.getTimeStamp("2024-05-06 07:09:00")
                - LiveTimeFormatHelper.getTimeStampByYMDHM("2024-05-06 07:08"))
    }
}
