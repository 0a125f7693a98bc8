package com.obrinor.cache.server.oscache;

import com.obrinor.cache.server.core.CachePoolAdpter;

/**
 * Adds nothing to CachePoolAdpter; getCachePool picks it when cacheProvider is "oscache".
 */
public class OsCachePool extends CachePoolAdpter {
}
