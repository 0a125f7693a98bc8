/*
 * For each of the four providers, sets SysConfig's static provider and gives a fresh
 * SysInitializer every CachePool bean from the Spring context. It then checks that getCachePool
 * returns that provider's pool class and initializes the pool with the configured servers.
 */
package com.obrinor.cache.server.sys;

import static org.junit.Assert.assertTrue;

import com.obrinor.cache.server.core.CachePool;
import com.obrinor.cache.server.ehcache.EhCachePool;
import com.obrinor.cache.server.jbosscache.JbossCachePool;
import com.obrinor.cache.server.memcached.MemcachedPool;
import com.obrinor.cache.server.oscache.OsCachePool;

import java.util.ArrayList;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SysInitializerTest {

	@Test
	public void eachProviderPicksItsRegisteredPool() {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext("applicationContext.xml");
		String[] providers = { CacheProviderType.EHCACHE, CacheProviderType.MEMCACHED, CacheProviderType.OSCACHE, CacheProviderType.JBOSSCACHE };
		Class<?>[] pools = { EhCachePool.class, MemcachedPool.class, OsCachePool.class, JbossCachePool.class };
		for (int i = 0; i < providers.length; i++) {
			// The static provider keeps the last value after the loop ends.
			SysConfig.cacheProvider = providers[i];
			SysInitializer initializer = new SysInitializer();
			// The pool list is assigned directly rather than injected.
			initializer.cachePools = new ArrayList<CachePool>(ctx.getBeansOfType(CachePool.class).values());
			assertTrue(providers[i], pools[i].isInstance(initializer.getCachePool()));
			initializer.getCachePool().init(SysConfig.cacheServers);
		}
		ctx.close();
	}
}
