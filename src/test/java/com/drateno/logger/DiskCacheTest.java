/*
 * Exercises DiskCache on temporary folders with small limits: put, get, remove and clear, an
 * expiry header on values, least-recently-used eviction by entry count and by total bytes,
 * eviction after a miss, and size accounting when a key is rewritten.
 */
package com.drateno.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each call gets a new folder, so caches in one test share no files; the sleep gives the
     * background scan time to finish.
     */
    private DiskCache cache(long maxBytes, int maxFiles) throws Exception {
        DiskCache cache = DiskCache.getInstance(folder.newFolder(), maxBytes, maxFiles);
        Thread.sleep(50); // the scan of existing files runs in the background
        return cache;
    }

    @Test
    public void putGetRemoveAndClear() throws Exception {
        DiskCache cache = cache(1000, 10);
        cache.put("a", "1");
        cache.put("b", "2");
        assertEquals("1", cache.get("a"));
        assertNull(cache.get("missing"));

        assertTrue(cache.remove("a"));
        assertNull(cache.get("a"));
        cache.clear();
        assertNull(cache.get("b"));
    }

    @Test
    public void expiryHeader() throws Exception {
        DiskCache cache = cache(1000, 10);
        // The header is the save time in ms padded to 13 digits, a dash, a lifetime and a space;
        // the old entry's save time of 1000 ms is far too old for that lifetime.
        String now = String.format("%013d", System.currentTimeMillis());
        cache.put("fresh", now + "-60 value");
        cache.put("old", "0000000001000-60 value");

        assertEquals("value", cache.get("fresh"));
        assertNull(cache.get("old"));
        assertFalse("an expired entry is deleted", new File(folder.getRoot().listFiles()[0], String.valueOf("old".hashCode())).exists());
    }

    @Test
    public void evictsTheLeastRecentlyUsedByCountAndSize() throws Exception {
        DiskCache byCount = cache(1000, 2);
        byCount.put("a", "1");
        Thread.sleep(20);
        byCount.put("b", "2");
        Thread.sleep(20);
        byCount.get("a"); // a read counts as use
        Thread.sleep(20);
        // Two entries are allowed and a was read since it was stored, so b is the least recently
        // used and c evicts it.
        byCount.put("c", "3");
        assertNull(byCount.get("b"));
        assertEquals("1", byCount.get("a"));
        assertEquals("3", byCount.get("c"));

        DiskCache bySize = cache(10, 100);
        bySize.put("x", "12345");
        Thread.sleep(20);
        bySize.put("y", "12345");
        Thread.sleep(20);
        // Ten bytes are allowed: x and y fill 5 + 5 = 10, so z's 3 bytes evict the oldest entry,
        // x, which leaves 8.
        bySize.put("z", "123");
        assertNull(bySize.get("x"));
        assertEquals("12345", bySize.get("y"));
        assertEquals("123", bySize.get("z"));
    }

    @Test
    public void aMissingKeyReadEarlierDoesNotStopEviction() throws Exception {
        DiskCache cache = cache(10, 100);
        assertNull(cache.get("missing"));
        Thread.sleep(20);
        cache.put("x", "12345");
        Thread.sleep(20);
        // x at 5 bytes plus y at 6 makes 11, which forces an eviction. The put runs on a daemon
        // thread with a 5 s join, so a put that never returns fails the test instead of blocking
        // it.
        Thread put = new Thread(() -> cache.put("y", "123456"));
        put.setDaemon(true);
        put.start();
        put.join(5000);
        assertFalse("the put that evicts returns", put.isAlive());
        assertNull(cache.get("x"));
        assertEquals("123456", cache.get("y"));
    }

    @Test
    public void rewritingAKeyCountsItOnce() throws Exception {
        DiskCache cache = cache(10, 100);
        cache.put("a", "12345");
        // The rewrite keeps a counted at 5 bytes, so b brings the total to exactly 10 and nothing
        // is evicted.
        cache.put("a", "12345");
        cache.put("b", "12345");
        assertEquals("12345", cache.get("a"));
        assertEquals("12345", cache.get("b"));
    }
}
