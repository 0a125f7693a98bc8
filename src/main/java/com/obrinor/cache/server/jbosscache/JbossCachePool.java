package com.obrinor.cache.server.jbosscache;

import com.obrinor.cache.server.core.CachePoolAdpter;

/**
 * Adds nothing to CachePoolAdpter; getCachePool picks it when cacheProvider is "jbosscache".
 */
public class JbossCachePool extends CachePoolAdpter {
}
