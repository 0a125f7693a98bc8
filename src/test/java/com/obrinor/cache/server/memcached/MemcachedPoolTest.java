/*
 * Runs MemcachedPool against a live memcached configured through SysConfig. It checks that a
 * second put replaces the first, that type 1 and type 2 entries under one key are separate, and
 * that a short alive time expires.
 */
package com.obrinor.cache.server.memcached;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrinor.cache.server.sys.SysConfig;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 需要 conf/cacheConf.properties 中 cacheServers 指向的memcached(127.0.0.1:11211)
 */
public class MemcachedPoolTest {

	private static MemcachedPool pool = new MemcachedPool();

	@BeforeClass
	public static void initPool() {
		SysConfig.loadCacheServerConfig();
		pool.init(SysConfig.cacheServers);
	}

	@Test
	public void putReplacesGetDeleteByType() {
		// The nanoTime suffix gives each run fresh keys, so leftovers on the shared server cannot
		// satisfy the assertions.
		String key = "bytes" + System.nanoTime();
		byte[] bytes = { 1, 0, -1, 2 };
		pool.put(1, key, new byte[] { 9 });
		pool.put(1, key, bytes);
		assertArrayEquals(bytes, (byte[]) pool.get(1, key));
		pool.put(2, key, "文字");
		assertEquals("文字", pool.get(2, key));
		pool.remove(1, key);
		assertNull(pool.get(1, key));
		assertEquals("文字", pool.get(2, key));
	}

	@Test
	public void putWithAliveTimeIsGoneOnceItPassed() throws Exception {
		String key = "alive" + System.nanoTime();
		// memcached的时钟以秒为单位，2秒保证写入后立即可读
		pool.put(1, key, "old", 60);
		// Rewriting the key replaces the 60-second entry, so expiry follows the latest put.
		pool.put(1, key, "v", 2);
		assertEquals("v", pool.get(1, key));
		for (int i = 0; i < 50 && pool.get(1, key) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(pool.get(1, key));
	}
}
