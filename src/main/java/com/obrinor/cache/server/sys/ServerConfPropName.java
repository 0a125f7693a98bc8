package com.obrinor.cache.server.sys;

/**
 * Server端配置参数名称配置
 */
public class ServerConfPropName {
	//缓存池生效配置
	public static final String CACHE_POOL = "cachePool";
	//基础缓存对象生效配置
	public static final String CACHE_POOL_BASIC = "cachePool_basic";
	//扩展缓存对象生效配置
	public static final String CACHE_POOL_EXT = "cachePool_ext";
	//监控工具生效配置
	public static final String MONITOR = "monitor";
	//缓存服务器选择配置
	public static final String CACHE_PROVIDER = "cacheProvider";
}
