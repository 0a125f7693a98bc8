/*
 * Stores and fetches values on remote ICache servers reached through Hessian proxies; the
 * constructors build the proxy pool once and every later call picks a random proxy from it. Values
 * become bytes in createObjectByteStream (native encoding, plain text or Java serialization, gzip
 * above a threshold, then an encoded flag), and readObjectFromByteStream reverses this using that
 * flag. Keys are URL-encoded when sanitizeKeys is set. Two reserved keys hold init and refresh
 * status strings, and the put methods refuse them.
 */
package com.obrinor.cache.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.obrinor.cache.server.CacheItemType;
import com.obrinor.cache.server.core.ICache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class BaskCachedClient {

	private static Logger logger = Logger.getLogger(BaskCachedClient.class.getName());
	
	/**
	 * Charset used both to write primitives as text and to read them back as text, so the two
	 * sides must agree.
	 */
	private String defaultEncoding = "UTF-8";

	/**
	 * 对密钥进行编码
	 */
	private boolean sanitizeKeys = false;

	/**
	 * 如果是原始类型是否强制转换为String
	 */
	private boolean primitiveAsString = false;

	/**
	 * 是否开启压缩,默认开启
	 */
	private boolean compressEnable = true;
	
	/**
	 * Keys run 0..n-1 with no gaps, which getServerStrategy depends on when it picks an index
	 * below size().
	 */
	private Map<Integer, ICache> cacheServerPools;
	
	private HessianProxyFactory factory;

	/**
	 * 压缩临界值,字符大小大于此值就进行压缩
	 */
	private long compressThreshold = 1024;
	
	private String[] servers;

	/**
	 * classLoader
	 */
	private ClassLoader classLoader;
	/**
	 * build client 
	 * @param servers String[]
	 * @throws Exception 
	 */
	public BaskCachedClient(String[] servers) throws Exception{
		// init overwrites every option with its default, so this constructor always runs with key
		// encoding on, compression on and a 1024-byte threshold.
		this.servers = servers;
		init();
	}	
	
	public BaskCachedClient(String[] servers, boolean compressEnable, long compressThreshold) throws Exception{
		this.servers = servers;
		// Set here as in init, so after construction keys are encoded whichever constructor is
		// used.
		this.sanitizeKeys = true;
		this.compressEnable = compressEnable;
		this.compressThreshold = compressThreshold;
		cacheServerPools = new HashMap<Integer, ICache>();
		initCacheServerPool();
	}	
	

	private  void init() throws Exception {
		this.sanitizeKeys = true;
	    this.primitiveAsString = false;
		this.compressEnable = true;
		this.defaultEncoding = "UTF-8";
		this.compressThreshold = 1024;
		cacheServerPools = new HashMap<Integer, ICache>();
		initCacheServerPool();
	}
	
	public void startInit(){
		logger.info("节点发起开始初始化缓存指令。。。。。");
		// Status values are put as raw Strings, not through createObjectByteStream, so they are
		// read back with a direct cast instead of through get().
		getCacheServer().remove(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_init_status_key"));
		getCacheServer().put(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_init_status_key"), "1");
	}
	
	public void endTnit(){
		logger.info("节点发起完成初始化缓存指令。。。。。");
		getCacheServer().remove(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_init_status_key"));
		getCacheServer().put(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_init_status_key"), "2");
	}
	
	public void startRefresh(){
		logger.info("节点发起开始刷新缓存指令。。。。。");
		getCacheServer().remove(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_refresh_status_key"));
		getCacheServer().put(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_refresh_status_key"), "11");
	}
	
	public void endRefresh(){
		logger.info("节点发起完成刷新缓存指令。。。。。");
		getCacheServer().remove(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_refresh_status_key"));
		getCacheServer().put(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_refresh_status_key"), "12");
	}
	
	public String getCacheNodeInitStatus(){
		String flag = (String) getCacheServer().get(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_init_status_key"));
		// A missing or empty entry reads as "0", next to the "1" and "2" written by startInit and
		// endTnit.
		if(StringUtils.isEmpty(flag)){
			return "0";
		}
		return flag;
	}
	
	public String getCacheNodeRefreshStatus(){
		String flag = (String) getCacheServer().get(CacheItemType.BASIC_CACHE, sanitizeKey("cache_node_global_refresh_status_key"));
		// A missing or empty entry reads as "10", next to the "11" and "12" written by
		// startRefresh and endRefresh.
		if(StringUtils.isEmpty(flag)){
			return "10";
		}
		return flag;
	}
	

	/**
	 * 初始化缓存服务器连接池
	 * @throws BaskCachedException
	 */
	private void initCacheServerPool() throws Exception{
		// Declared outside the loop so the outer catch can name the server being handled when the
		// failure happened.
		int i = 0;
		try{
			if(servers == null || servers.length == 0){
				logger.error("未设置缓存服务器URL!");
				throw new BaskCachedException("未设置缓存服务器URL!");
			}else {
				factory = new HessianProxyFactory();
				for(i= 0; i< servers.length; i++){
					// Failures for a single URL are logged and skipped, so the pool holds only the
					// proxies that were created and may end up empty without throwing.
					try {
						ICache cachePool = (ICache)factory.create(ICache.class,servers[i]);
						// Using the current size as the key keeps keys contiguous when URLs are
						// skipped; with servers A, B, C and B failing, A gets 0 and C gets 1.
						cacheServerPools.put(cacheServerPools.size(), cachePool);
					}catch(Exception ex){
						//路径错误无法连接到集中缓存服务器
						logger.info(new StringBuilder("无法连接到当前服务器【").append(servers[i]).append("】！！！").toString());
					}
				}
			}
		}catch(BaskCachedException e){
			throw e;
		}catch(Exception e){
			logger.error(new StringBuilder("连接集中缓存服务器[").append(servers[i]).append("]出错").toString());
			throw new BaskCachedException(new StringBuilder("连接集中缓存服务器[").append(servers[i]).append("]出错").toString());
		}
	}
	
	
	private ICache getCacheServer(){
		// Returns null when no proxy was created.
		if(cacheServerPools.size() < 1){
			logger.error("未设置缓存服务器!");
			return null;
		}
		return cacheServerPools.get(getServerStrategy());
	}
	
	/**
	 * 缓存服务器选取算法  
	 * @return Integer
	 */
	public Integer getServerStrategy(){
		// Math.random() is in [0,1), so the truncated product falls in 0..size-1; with 3 servers,
		// 0.7 gives 2.1, which becomes 2.
		return (int) (Math.random() * cacheServerPools.size());
	}

	/**
	 * 对缓存对象进行序列化后转换为字节流进行传输
	 *
	 * @param val
	 * @param isStr
	 * @return byte[]
	 */
	private byte[] createObjectByteStream(Object val, boolean isStr) {
		byte[] rv = null;
		int flags = 0;
		try {
			// A null value yields null, which the put methods log and then skip.
			if (val == null) {
				return null;
			}
			if (NativeHandler.isHandled(val)) {
				// The text path sets no type marker, so the reader can only recover the value as
				// text when primitiveAsString is on.
				if (primitiveAsString || isStr) {
					// 强制原始类型转换为String存储
					rv = val.toString().getBytes(defaultEncoding);
				} else { // 原生类型进行相应处理
					flags |= NativeHandler.getMarkerFlag(val);
					rv = NativeHandler.encode(val);
				}
			} else { // 复杂类型序列化JAVA对象
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				new ObjectOutputStream(bos).writeObject(val);
				rv = bos.toByteArray();
				// Bit 8 marks a serialized Java object, and the reader tests it to choose
				// deserialization.
				flags |= 8;
			}
			// 字节流大小大于压缩临界值(默认会进行压缩)
			if (rv != null && compressEnable  && rv.length > compressThreshold ) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(rv.length);
				GZIPOutputStream gos = new GZIPOutputStream(bos);
				gos.write(rv, 0, rv.length);
				gos.finish();
				rv = bos.toByteArray();
				flags |= 2;
			}
		    // get reads this flag back with a flag length of 4.
		    byte[] flagVal = NativeHandler.encode(flags);
		    rv = NativeHandler.addFlag(rv, flagVal);
		}catch (Exception e) {
			logger.error("创建对象字节流出错！");
			logger.error(e.getMessage());
			rv = null;
		}
		return rv;
	}

	/**
	 * 对存在缓存中的字节流进行解压缩并反序列化
	 * @param b
	 * @param flagLength
	 * @return Object
	 */
	public Object readObjectFromByteStream(byte[] b, int flagLength) {
		Object o = null;
		byte[] buf = null;
		try {
	         // The payload occupies the first length minus flagLength bytes; a 104-byte array with
	         // flagLength 4 gives 100 data bytes.
	         int flag = NativeHandler.readFlag(b, flagLength);
	         int dataLength = b.length - flagLength;
	         // 是否压缩
	         if ((flag & 2) == 2) {
              GZIPInputStream gzi = new GZIPInputStream(new ByteArrayInputStream(b, 0, dataLength));
              ByteArrayOutputStream bos = new ByteArrayOutputStream(dataLength);
              // Decompressed output is copied in 2 KB chunks, and the stream grows as needed.
              byte[] tmp = new byte[2 * 1024];
              int count;
              while ((count = gzi.read(tmp)) != -1) {
                  bos.write(tmp, 0, count);
              }
              buf = bos.toByteArray();
              gzi.close();
			 }else{
				buf = new byte[dataLength];
	            System.arraycopy(b, 0, buf, 0, dataLength);
			 }
			 // Without bit 8 the bytes are either text in defaultEncoding or a native value that
			 // NativeHandler decodes using the flag bits.
			 if ((flag & 8) != 8) {
                if(primitiveAsString) { //如果强制转换为字符串则转换
                    o = new String(buf, defaultEncoding);
                }else { //否则原生类型进行原生方式解码
              	  o =  NativeHandler.decode(buf,  flag);
                }
            } else { // 复杂类型进行反序列化
              ContextObjectInputStream ois = new ContextObjectInputStream(new ByteArrayInputStream(buf), classLoader);
              o = ois.readObject();
	        }
		}catch(Exception e) {
		  e.printStackTrace();
	      return null;
		}
		return o;
	}

	public Object get(int type, String key) {
		try{
			// Any exception, including having no server to call, falls through to the catch and
			// yields null.
			byte[] buf = (byte[]) getCacheServer().get(type, sanitizeKey(key));
			if(buf == null){
				return null;
			}
			//还原字节流
			return readObjectFromByteStream(buf, 4);
		}catch(Exception e){
			return null;
		}
	}

	public Object get(String key) {
		return get(CacheItemType.BASIC_CACHE, key);
	}
	/**
	 * Prints three random numbers in [0,1) and touches no client state.
	 */
	public static void main(String args[]) throws Exception {
		for (int i=0;i<3;i++){
            System.out.println("...."+1.0*Math.random());
		}
	}
	public void put(String key, Object o) {
		put(CacheItemType.BASIC_CACHE, key, o);
	}
	public void put(String key, String s) {
		put(CacheItemType.BASIC_CACHE, key, s);
	}

	/**
	 * Empty or reserved keys are dropped silently apart from a log line.
	 */
	public void put(int type, String key, Object o) {
		if(!validateKey(key)){
			return;
		}
	    byte[] data = createObjectByteStream(o, false);
	    if(data == null){
		  logger.info("当前缓存的对象为空!");
		  return;
	    }
	    getCacheServer().put(type, sanitizeKey(key), data);
	}
	
	public void put(int type, String key, String o){
		if(!validateKey(key)){
			return;
		}
	    // isStr is passed as false, so the String takes the same encoding path as any Object.
	    byte[] data = createObjectByteStream(o, false);
		if(data == null) {
		  logger.info("当前缓存的对象为空!");
		  return;
		}
		getCacheServer().put(type, sanitizeKey(key), data);
	}
	
	public void put(String key, Object o, int aliveSeconds){
		put(CacheItemType.BASIC_CACHE, key, o, aliveSeconds);
	}
	public void put(String key, String s, int aliveSeconds){
		put(CacheItemType.BASIC_CACHE, key, s, aliveSeconds);
	}
	public void put(int type, String key, Object o, int aliveSeconds){
		if(!validateKey(key)){
			return;
		}
		byte[] data = createObjectByteStream(o, false);
		if(data == null){
			logger.info("当前缓存的对象为空!");
		  return;
		}
		// aliveSeconds is handed to the server unchanged.
		getCacheServer().putWithAliveTime(type, sanitizeKey(key), data, aliveSeconds);
	}
	public void put(int type, String key, String s, int aliveSeconds){
		if(!validateKey(key)){
			return;
		}
		byte[] data = createObjectByteStream(s, false);
		if(data == null){
			logger.info("当前缓存的对象为空!");
		  return;
		}
		getCacheServer().putWithAliveTime(type, sanitizeKey(key), data, aliveSeconds);
	}

	private boolean validateKey(String key) {
		if(StringUtils.isEmpty(key)){
			return false;
	    }
		// The match ignores case and runs before encoding, so "CACHE_NODE_GLOBAL_INIT_STATUS_KEY"
		// is also refused; remove and get do not apply this check.
		String[] sysKeys = new String[]{"cache_node_global_refresh_status_key","cache_node_global_init_status_key"};
		for(int i=0;i<sysKeys.length;i++){
		    if(sysKeys[i].equalsIgnoreCase(key)){
				logger.info(new StringBuilder("缓存失败，当前缓存键【").append(key).append("】已被系统使用，请更换一个缓存键!").toString());
				return false;
		    }
		}
		return true;
	}

	/**
	 * 对存储的key进行编码（可选）
	 *
	 * @param key
	 * @return
	 */
	private String sanitizeKey(String key) {
		try {
			if(StringUtils.isEmpty(key)){
				logger.error("序列化键出错,当前缓存键为空!");
				return null;
			}
			// With encoding on, "a b/c" becomes "a+b%2Fc", so the server only ever sees the
			// encoded form.
			return sanitizeKeys ? URLEncoder.encode(key, "UTF-8") : key;
		} catch (Exception e) {
			logger.error(new StringBuilder("序列化键出错：").append(e.getMessage()).toString());
		}
		// Reached only if encoding throws, and then the raw key is used instead.
		return key;
	}

	public boolean keyExists(String key) {
		return keyExists(CacheItemType.BASIC_CACHE,key);
	}
	
	public boolean keyExists(int type, String key) {
		// Existence is found through a full fetch and decode, so an entry that fails to decode
		// counts as absent.
		if (get(type, key) != null) {
			return true;
		}
		return false;
	}

	public void remove(int type, String key) {
		getCacheServer().remove(type, sanitizeKey(key));
	}
	public void remove(String key) {
		remove(CacheItemType.BASIC_CACHE, key);
	}
	
	public List<Map<String, Object>> getRuningInfo(){
		return getCacheServer().getRuningInfo();
	}


	public Object getValueByKey(String cacheName, String key) {
		// The cache name is mapped to its numeric type by CacheItemType and then looked up like
		// any other typed get.
		Integer type=CacheItemType.getCacheItemType(cacheName);
		return get(type, key);
	}
}
