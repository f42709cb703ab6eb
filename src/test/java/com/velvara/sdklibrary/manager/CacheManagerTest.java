/*
 * Checks that CacheManager writes its gift and service caches to storage and reads them back after
 * the singleton is rebuilt. It also checks that changing one gift by index is persisted.
 */
package com.velvara.sdklibrary.manager;

import com.alibaba.fastjson.JSON;
import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CacheManagerTest extends SdkTestCase {

    @Test
    public void cacheIsKeptForTheNextStartAndOneGiftCanBeUpdated() throws Exception {
        CacheManager cache = CacheManager.instance(app);
        cache.setGiftCache(JSON.parseObject("{\"state\":\"1\",\"data\":[{\"giftId\":1,\"isReceived\":0},"
                + "{\"giftId\":2,\"isReceived\":0}]}", AccountGiftListResponse.class));
        AccountGiftListResponse.GiftData second = cache.getGiftCache().getData().get(1);
        second.setIsReceived(2);
        // Replaces item 1, the gift with giftId 2, with its isReceived changed to 2.
        cache.setItemGiftCache(second, 1);
        AccountServiceDataResponse.DataBean service = new AccountServiceDataResponse.DataBean();
        service.setQq("800012345");
        cache.setServiceCache(service);

        // Nulling the singleton makes instance() build a new manager, which has to load from
        // storage as on a new start.
        Field single = CacheManager.class.getDeclaredField("mCacheManager");
        single.setAccessible(true);
        single.set(null, null);
        CacheManager next = CacheManager.instance(app);
        // Gift 0 keeps isReceived 0 and gift 1 keeps the updated 2, so only the indexed item
        // changed.
        assertEquals(0, next.getGiftCache().getData().get(0).isReceived());
        assertEquals(2, next.getGiftCache().getData().get(1).isReceived());
        assertEquals("800012345", next.getServiceCache().getQq());
        // Nothing set the VIP service cache, so it reads back as null.
        assertNull(next.getVipServiceCache());
    }
}
