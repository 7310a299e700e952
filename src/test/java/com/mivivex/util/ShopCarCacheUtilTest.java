/*
 * Checks the per-shop cart cache kept in shared preferences. A saved cart comes back only for its
 * own shop id. A read more than a day after the "<id>_time" stamp returns null and deletes the
 * cart, and saving an empty list drops it.
 */
package com.mivivex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivivex.AppTest;
import com.mivivex.ui.holder.FoodHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The cart kept per shop for a day. */
public class ShopCarCacheUtilTest extends AppTest {

    /**
     * 86,400,000 ms; the checks move the saved stamp around this boundary.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void cartOfAShopIsKeptADayAndAnEmptyCartDropsIt() {
        Context c = RuntimeEnvironment.getApplication();
        List<FoodHolder> cart = Collections.singletonList(new FoodHolder.Builder().id("5001").name("热干面").num(2).build());
        ShopCarCacheUtil.saveShopCarCache(c, "1001", cart);
        List<FoodHolder> saved = ShopCarCacheUtil.getSaveShopCarCache(c, "1001");
        assertEquals(1, saved.size());
        assertEquals("5001", saved.get(0).getId());
        assertEquals(2, saved.get(0).getNum());
        assertNull("another shop's cart", ShopCarCacheUtil.getSaveShopCarCache(c, "1002"));

        SharedPreferences sp = Util.getSharedPreferences(c);
        // A stamp 60 s short of a day old is still inside the limit.
        sp.edit().putLong("1001_time", System.currentTimeMillis() - DAY + 60000).commit();
        assertNotNull("saved almost a day ago", ShopCarCacheUtil.getSaveShopCarCache(c, "1001"));
        // One second past a day: the read returns null and also removes the "1001" entry, as the
        // next line checks.
        sp.edit().putLong("1001_time", System.currentTimeMillis() - DAY - 1000).commit();
        assertNull("saved over a day ago", ShopCarCacheUtil.getSaveShopCarCache(c, "1001"));
        assertFalse(sp.contains("1001"));

        ShopCarCacheUtil.saveShopCarCache(c, "1001", cart);
        ShopCarCacheUtil.saveShopCarCache(c, "1001", new ArrayList<>());
        assertNull("emptied", ShopCarCacheUtil.getSaveShopCarCache(c, "1001"));
    }
}
