package com.danga.MemCached;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import net.spy.memcached.MemcachedClient;
import net.spy.memcached.transcoders.SerializingTranscoder;

import org.apache.commons.lang.ClassUtils;

/**
 * Stand-in written for this project (the original memcached client is served by no registry):
 * only the members MemcachedPool and MemcachedSegmentAdapter call. Each command goes through the
 * spymemcached client that SockIOPool.getInstance() connected in initialize(); creating this
 * object connects nothing. Values are compressed above the threshold by spymemcached's
 * transcoder, byte[] is stored as bytes, and an expiry Date is sent as that many seconds.
 */
public class MemCachedClient {
	private boolean compressEnable;
	private long compressThreshold;
	private boolean primitiveAsString;
	private boolean sanitizeKeys;

	public boolean set(String key, Object value) {
		return set(key, value, new Date(0));
	}

	public boolean set(String key, Object value, Date expiry) {
		int seconds = (int) (expiry.getTime() / 1000);
		return client().set(key(key), seconds, value(value), transcoder()).getStatus().isSuccess();
	}

	public Object get(String key) {
		return client().get(key(key), transcoder());
	}

	public boolean delete(String key) {
		return client().delete(key(key)).getStatus().isSuccess();
	}

	public void setCompressEnable(boolean compressEnable) {
		this.compressEnable = compressEnable;
	}

	public void setCompressThreshold(long compressThreshold) {
		this.compressThreshold = compressThreshold;
	}

	public void setPrimitiveAsString(boolean primitiveAsString) {
		this.primitiveAsString = primitiveAsString;
	}

	public void setSanitizeKeys(boolean sanitizeKeys) {
		this.sanitizeKeys = sanitizeKeys;
	}

	private MemcachedClient client() {
		return SockIOPool.getInstance().getClient();
	}

	private String key(String key) {
		try {
			return sanitizeKeys ? URLEncoder.encode(key, "UTF-8") : key;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object value(Object value) {
		boolean primitive = ClassUtils.wrapperToPrimitive(value.getClass()) != null;
		return primitiveAsString && primitive ? value.toString() : value;
	}

	private SerializingTranscoder transcoder() {
		SerializingTranscoder transcoder = new SerializingTranscoder();
		transcoder.setCompressionThreshold(compressEnable ? (int) compressThreshold : Integer.MAX_VALUE);
		return transcoder;
	}
}
