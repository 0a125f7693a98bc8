package com.danga.MemCached;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;

/**
 * Stand-in written for this project (the original memcached client is served by no registry):
 * only the members MemcachedPool calls. It keeps its settings and, in initialize(), connects to its
 * servers through spymemcached; a server of weight n is listed n times. Connection counts, idle
 * time, maintenance sleep and the hashing choice are kept only: spymemcached manages its own.
 */
public class SockIOPool {
	public static final int NEW_COMPAT_HASH = 3;

	private static final SockIOPool instance = new SockIOPool();

	private String[] servers;
	private Integer[] weights;
	private int initConn;
	private int minConn;
	private int maxConn;
	private long maxIdle;
	private long maintSleep;
	private boolean nagle;
	private int socketTO;
	private int socketConnectTO;
	private int hashingAlg;

	private MemcachedClient client;

	public static SockIOPool getInstance() {
		return instance;
	}

	public void initialize() {
		List<InetSocketAddress> addresses = new ArrayList<InetSocketAddress>();
		for (int i = 0; i < servers.length; i++) {
			for (int w = 0; w < weights[i]; w++) {
				addresses.addAll(AddrUtil.getAddresses(servers[i]));
			}
		}
		try {
			client = new MemcachedClient(new ConnectionFactoryBuilder().setUseNagleAlgorithm(nagle)
					.setOpTimeout(socketTO).setDaemon(true).build(), addresses);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	MemcachedClient getClient() {
		return client;
	}

	public void setServers(String[] servers) {
		this.servers = servers;
	}

	public void setWeights(Integer[] weights) {
		this.weights = weights;
	}

	public void setInitConn(int initConn) {
		this.initConn = initConn;
	}

	public void setMinConn(int minConn) {
		this.minConn = minConn;
	}

	public void setMaxConn(int maxConn) {
		this.maxConn = maxConn;
	}

	public void setMaxIdle(long maxIdle) {
		this.maxIdle = maxIdle;
	}

	public void setMaintSleep(long maintSleep) {
		this.maintSleep = maintSleep;
	}

	public void setNagle(boolean nagle) {
		this.nagle = nagle;
	}

	public void setSocketTO(int socketTO) {
		this.socketTO = socketTO;
	}

	public void setSocketConnectTO(int socketConnectTO) {
		this.socketConnectTO = socketConnectTO;
	}

	public void setHashingAlg(int hashingAlg) {
		this.hashingAlg = hashingAlg;
	}
}
