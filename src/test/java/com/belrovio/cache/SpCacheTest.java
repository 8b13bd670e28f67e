/*
 * Checks that SpCache returns each default before anything is stored, then the stored value for
 * string, boolean, long and int keys. The cache is obtained with BaseApp.sContext set to the
 * Robolectric application.
 */
package com.belrovio.cache;

import com.belrovio.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpCacheTest {

    @Test
    public void returnsDefaultsUntilPutThenStoredValuesByType() {
        BaseApp.sContext = RuntimeEnvironment.getApplication();
        SpCache cache = SpCache.getInstance();
        assertEquals("", cache.get("token", ""));
        assertTrue(cache.get("isFirst", true));
        assertEquals(0L, cache.get("call_type", 0L));
        assertEquals(1, cache.getInt("transfermode", 1));

        cache.put("token", "t1");
        cache.put("isFirst", false);
        cache.putInt("transfermode", 3);
        cache.put("call_type", 2L);
        // Reading back through fresh getInstance calls checks that writes made through one
        // reference are seen through the next.
        assertEquals("t1", SpCache.getInstance().get("token", ""));
        assertFalse(SpCache.getInstance().get("isFirst", true));
        assertEquals(3, SpCache.getInstance().getInt("transfermode", 1));
        assertEquals(2L, SpCache.getInstance().get("call_type", 0L));
    }
}
