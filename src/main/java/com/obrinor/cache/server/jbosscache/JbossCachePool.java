/*
 * A Spring bean named jbossCachePool that takes all of its behaviour from CachePoolAdpter
 * unchanged.
 */
package com.obrinor.cache.server.jbosscache;

import com.obrinor.cache.server.core.CachePoolAdpter;

import org.springframework.stereotype.Component;

@Component("jbossCachePool")
public class JbossCachePool extends CachePoolAdpter {
}
