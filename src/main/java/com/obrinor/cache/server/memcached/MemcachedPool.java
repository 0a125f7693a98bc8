/*
 * A CachePool backed by one MemCachedClient. Every call folds the int type into the key, so equal
 * keys of different types do not collide. init first configures and starts the shared SockIOPool
 * from the server list, then calls the parent init. The client does its reads and writes through
 * that pool, so init must run before any get, put or remove.
 */
package com.obrinor.cache.server.memcached;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;
import com.obrinor.cache.server.core.CachePoolAdpter;
import com.obrinor.cache.server.sys.SysConfig;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("memcachedPool")
public class MemcachedPool extends CachePoolAdpter{
	private final MemCachedClient cacheClient = new MemCachedClient();
	
	@Override
	public Object get(int type, String key) {
		// The key is the type, an underscore, then the key: type 3 with key "user" becomes
		// "3_user".
		return cacheClient.get(type + "_" + key);
	}
	
	@Override
	public void put(int type, String key, Object o) {
		cacheClient.set(type + "_" + key, o);
	}
	
	@Override
	public void put(int type, String key, Object obj,int aliveSeconds) {
		// 过期时间以秒数传给服务器（相对时间）
		cacheClient.set(type + "_" + key, obj, new Date(aliveSeconds * 1000L));
	}

	@Override
	public void remove(int type, String key) {
		cacheClient.delete(type + "_" + key);
	}

	@Override
	public void init(Object obj) {
		// obj must be a List of SysConfig.CacheServer. A non-List fails here with
		// ClassCastException, and elements of another type fail when the loop reads them.
		initMemcachedServer((List<SysConfig.CacheServer>) obj);
		super.init(obj);
	}
	
	protected void initMemcachedServer(List<SysConfig.CacheServer> cacheServerList) {
		String[] cacheServers = new String[cacheServerList.size()];
		Integer[] weights = new Integer[cacheServerList.size()];
		for (int i = 0; i < cacheServers.length; i++) {
			SysConfig.CacheServer server = cacheServerList.get(i);
			// Each server becomes "ip:port", and its weight goes into the same index of the
			// weights array.
			cacheServers[i] = server.getIp() + ":" + server.getPort();
			weights[i] = server.getWeight();
		}
		// getInstance returns the process-wide default pool, so these settings apply to every
		// default MemCachedClient in the JVM.
		SockIOPool pool = SockIOPool.getInstance(); // 获取连接池实例
		pool.setServers(cacheServers); // 向连接池设置服务器
		pool.setWeights(weights); // 向连接池设置服务器权重
		pool.setInitConn(5); // 设置开始时每个cache服务器的可用连接数
		pool.setMinConn(5); // 设置每个服务器最少可用连接数
		pool.setMaxConn(250); // 设置每个服务器最大可用连接数
		pool.setMaxIdle(1000 * 60 * 60 * 2); // 两小时
		// 设置连接池守护线程的睡眠时间
		// 设置为零时，守护线程不启动，而且，当每次客户端调用完cache的方法后，
		// 都要手工调用SockIOPool.getInstance().getConnection.close()来将连接
		// 返回给连接池，否则socket 可能只到达最大连接数而再也无法获得连接对象
		pool.setMaintSleep(30);
		pool.setNagle(false); // 设置TCP的Nagle参数
		pool.setSocketTO(3000);// socket读取超时时间
		pool.setSocketConnectTO(0); // socket连接超时时间
		pool.initialize(); // 初始化连接池
		// Values larger than 64 KB are compressed before they are sent.
		cacheClient.setCompressEnable(true);
		cacheClient.setCompressThreshold(64 * 1024L);
		pool.setHashingAlg(SockIOPool.NEW_COMPAT_HASH);
		// Primitive values are stored as their string form. Because of the next line, keys go to
		// the server exactly as built, with no encoding.
		cacheClient.setPrimitiveAsString(true);
		cacheClient.setSanitizeKeys(false);
	}
}
