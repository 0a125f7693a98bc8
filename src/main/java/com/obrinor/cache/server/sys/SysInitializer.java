/*
 * A Spring component that sets up the cache server once, after injection. It loads SysConfig,
 * selects the CachePool bean whose type matches the configured provider, and initialises that pool
 * with the server list. It then gives the application context to WebUtils and binds the same pool
 * to CacheService and ServerStatusService. The selected pool is kept, so later getCachePool calls
 * return the same object.
 */
package com.obrinor.cache.server.sys;

import com.obrinor.cache.server.core.CachePool;
import com.obrinor.cache.server.core.CacheService;
import com.obrinor.cache.server.core.ServerStatusService;
import com.obrinor.cache.server.ehcache.EhCachePool;
import com.obrinor.cache.server.jbosscache.JbossCachePool;
import com.obrinor.cache.server.memcached.MemcachedPool;
import com.obrinor.cache.server.oscache.OsCachePool;
import com.obrinor.utils.WebUtils;

import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SysInitializer implements ApplicationContextAware {
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Static, so the guard holds across all instances in this class loader. It is set before the
	 * work starts, so a failure below is not retried by a later init call.
	 */
	private static boolean isInitialized = false;
	
	private ApplicationContext ctx;
	
	private CachePool cachePool;
	
	@Autowired
	protected List<CachePool> cachePools;
	
	@Autowired
	private CacheService cacheService;
	
	@Autowired
	private ServerStatusService statusService;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.ctx = applicationContext;
	}
	
	@PostConstruct
	private void init(){
		if(isInitialized){
			return;
		}
		isInitialized = true;
		// Must come before getCachePool, which chooses the pool by reading
		// SysConfig.cacheProvider.
		SysConfig.loadCacheServerConfig();
		logger.info(" ....... 初始化平台工具类EasyApplicationContextUtils  .......");
		
		// MemcachedPool casts this argument back to a list of CacheServer and builds its
		// connection pool from it.
		getCachePool().init(SysConfig.cacheServers);
		
		WebUtils.setApplicationContext(ctx);
		//绑定cachePool
		cacheService.setCachePool(getCachePool());
		statusService.setCachePool(getCachePool());
		logger.info(" ....... 系统平台初始化成功! ....... ");
	}
	
	/**
	 * Picks the first injected pool whose class matches the provider; "memcached", for example,
	 * selects the MemcachedPool bean. A provider that matches none returns null and is searched
	 * for again on the next call, and in init the call on the null pool throws
	 * NullPointerException.
	 */
	public CachePool getCachePool() {
		if (cachePool != null) {
			return cachePool;
		}
		// The loop variable hides the field, so the match has to be stored through this.cachePool.
		for (CachePool cachePool : cachePools) {
			if (CacheProviderType.EHCACHE.equals(SysConfig.cacheProvider) && cachePool instanceof EhCachePool) {
				this.cachePool = cachePool;
				break;
			}
			if (CacheProviderType.MEMCACHED.equals(SysConfig.cacheProvider) && cachePool instanceof MemcachedPool) {
				this.cachePool = cachePool;
				break;
			}
			if (CacheProviderType.JBOSSCACHE.equals(SysConfig.cacheProvider) && cachePool instanceof JbossCachePool) {
				this.cachePool = cachePool;
				break;
			}
			if (CacheProviderType.OSCACHE.equals(SysConfig.cacheProvider) && cachePool instanceof OsCachePool) {
				this.cachePool = cachePool;
				break;
			}
		}
		return this.cachePool;
	}

}
