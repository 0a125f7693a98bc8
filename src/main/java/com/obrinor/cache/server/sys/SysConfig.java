/*
 * Reads conf/cacheConf.properties into static switches, the provider name and the memcached server
 * list. Any getCacheConfProp call loads the file lazily when nothing is loaded yet.
 * loadCacheServerConfig reloads it and overwrites every static setting. CacheConfig keeps a second
 * set of boolean switches that can be read and written by field name through reflection.
 */
package com.obrinor.cache.server.sys;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 系统配置管理
 */
public class SysConfig {
	
	//针对于server服务端当前配置生效的缓存池配置文件
	private static Properties cacheConfProps;
	//ON开关标识
	private static final String ON = "ON";
	/**
	 * Together with ON, these are the only values that isServerPropOn reads as a switched-on
	 * property.
	 */
	private static final String YES = "YES";
	private static final String TRUE = "TRUE";
	
	//缓存服务器类型
	public static String cacheProvider = "";
	//是否基础缓存
	public static boolean  basicCache = true;
	//缓存对象池配置--基础缓存使用(总配置)
	public static boolean cachePool = true;
	//是否扩展缓存
	public static boolean  extCache = true;
	//监控开关
	public static boolean monitor = true;
	//memcached服务器列表(ip:port:weight,以逗号分隔)
	public static List<CacheServer> cacheServers;
	
	/**
	 * Separates ip, port and weight within one server entry.
	 */
	private static final String SEPARATOR = ":";
	
	
	
	/**
	 * Returns null when the property is absent. The first call triggers the load, so a failing
	 * read shows up here as RuntimeException.
	 */
	public static String getCacheConfProp(String propName){
		System.out.println("...... 加载缓存服务器配置文件 .......");
		if(cacheConfProps == null){
			loadCacheServerConfig();
		}
		return cacheConfProps.getProperty(propName);
	}
	
	/**
	 * Both a missing and an empty value fall back to defaultValue: "" for cacheServers gives the
	 * default.
	 */
	public static String getCacheConfProp(String propName, String defaultValue){
		System.out.println("...... 加载缓存服务器配置文件 .......");
		if(cacheConfProps == null){
			loadCacheServerConfig();
		}
		String propVal = cacheConfProps.getProperty(propName);
		if(StringUtils.isEmpty(propVal)){
			return defaultValue;
		}else{
			return propVal;
		}
	}
	
	/**
	 * "on", "yes" or "true", in any letter case, turn a switch on; any other or an empty value
	 * gives false. The default applies only when the property is missing.
	 */
	public static boolean isServerPropOn(String propName, boolean defaultValue) {
		String value = getCacheConfProp(propName);
		if (value == null) {
			return defaultValue;
		}
		return ON.equalsIgnoreCase(value) || YES.equalsIgnoreCase(value) || TRUE.equalsIgnoreCase(value);
	}
	
	/**
	 * cacheConfProps is assigned before anything else, so the getCacheConfProp calls below read
	 * the new properties and do not call this method again.
	 */
	public static final void loadCacheServerConfig() {
		try {
			// Spring merges every classpath resource with this name into one Properties object. An
			// IOException is rethrown unchecked.
			cacheConfProps = PropertiesLoaderUtils.loadAllProperties("conf/cacheConf.properties");
			// A missing or empty cacheProvider selects ehcache.
			cacheProvider = getCacheConfProp(ServerConfPropName.CACHE_PROVIDER, CacheProviderType.EHCACHE);
			// Here a missing switch means false, unlike the true values the fields start with.
			monitor = isServerPropOn(ServerConfPropName.MONITOR, false);
			basicCache = isServerPropOn(ServerConfPropName.CACHE_POOL_BASIC, false);
			cachePool = isServerPropOn(ServerConfPropName.CACHE_POOL, false);
			extCache = isServerPropOn(ServerConfPropName.CACHE_POOL_EXT, false);
			cacheServers = new ArrayList<CacheServer>();
			// "hostA:11311:2,hostB" gives two servers: hostA on port 11311 with weight 2, and
			// hostB on port 11211 with weight 1. Empty tokens are dropped. A missing property
			// leaves the list empty.
			for (String entry : StringUtils.split(getCacheConfProp("cacheServers", ""), ",")) {
				// An entry of only spaces leaves parts empty, so parts[0] throws
				// ArrayIndexOutOfBoundsException. A non-numeric port or weight throws
				// NumberFormatException, which the IOException handler does not catch.
				String[] parts = StringUtils.split(entry.trim(), SEPARATOR);
				CacheServer server = new CacheServer();
				server.setIp(parts[0]);
				if (parts.length > 1) {
					server.setPort(Integer.parseInt(parts[1]));
				}
				if (parts.length > 2) {
					server.setWeight(Integer.parseInt(parts[2]));
				}
				cacheServers.add(server);
			}
			
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	//----内部类----------------------------------------------------------------------
	
	public static class CacheConfig{
		//缓存对象池配置(总配置)
		public static boolean cachePool = true;
		//对象池small缓存池
		public static boolean cachePool_small = true;
		//对象池small_ext缓存池
		public static boolean cachePool_small_ext = true;
		//对象池midlle缓存池
		public static boolean cachePool_middle = true;
		//对象池midlle_ext缓存池
		public static boolean cachePool_middle_ext = true;
		//对象池bigcache缓存池
		public static boolean cachePool_big = true;
		//对象池bigcache_ext缓存池
		public static boolean cachePool_big_ext = true;
		//对象池作为其他缓存池
		public static boolean cachePool_other = true;
		
		
		/**
		 * Public static singleton. The switches themselves are static, so every lookup through
		 * this instance reads and writes the class-wide values.
		 */
		public static CacheConfig cacheConfig = new CacheConfig();
		private CacheConfig(){}
		public static CacheConfig getInstance(){
			return cacheConfig;
		}
		
		@SuppressWarnings({ "unused", "rawtypes" })
		public static boolean getFieldValue(String fieldName){
			try {
				Field field = getInstance().getClass().getField(fieldName);
				if(field == null) {
					return true;
				}
				// Field.get ignores the instance argument for a static field. A non-boolean public
				// field would fail this cast with ClassCastException.
				return (Boolean)field.get(getInstance());
			} catch (IllegalAccessException e) {
				return true;
			} catch (NoSuchFieldException e) {
				return true;
			}
		}
		
		@SuppressWarnings({ "unused", "rawtypes" })
		public static void setFieldValue(String fieldName, boolean value){
			try {
				Field field = getInstance().getClass().getField(fieldName);
				if(field != null) {
					field.set(getInstance(), value);
				}
			} catch (IllegalAccessException e) {
			} catch (NoSuchFieldException e) {
			}
		}
	}
	
	//缓存服务器信息
	public static class CacheServer{
		/**
		 * These defaults fill in what an entry leaves out: an entry with no port gets 11211, and
		 * one with no weight gets 1.
		 */
		private String ip = "127.0.0.1";
		private int port = 11211;
		private int weight = 1;
		
		public String getIp() {
			return ip;
		}
		public void setIp(String ip) {
			this.ip = ip;
		}
		public int getPort() {
			return port;
		}
		public void setPort(int port) {
			this.port = port;
		}
		public int getWeight() {
			return weight;
		}
		public void setWeight(int weight) {
			this.weight = weight;
		}
		@Override
		public String toString() {
			// Prints ip, port and weight through reflection.
			return ToStringBuilder.reflectionToString(this);
		}
	}
}
