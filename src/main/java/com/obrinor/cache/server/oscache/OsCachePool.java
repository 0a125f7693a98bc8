/*
 * A Spring bean named osCachePool that takes all of its behaviour from CachePoolAdpter unchanged.
 */
package com.obrinor.cache.server.oscache;

import com.obrinor.cache.server.core.CachePoolAdpter;

import org.springframework.stereotype.Component;

@Component("osCachePool")
public class OsCachePool extends CachePoolAdpter {
}
