/*
 * Starts the web application in an embedded Jetty server once for the whole class and drives it
 * through BaskCachedClient, through a raw Hessian proxy and through the webapp's own Spring
 * context. Entries and node status persist between tests, because every test shares the one server
 * and client.
 */
package com.obrinor.cache.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianProxyFactory;
import com.obrinor.cache.server.core.ICache;
import com.obrinor.cache.server.core.ServerStatusService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 启动真实的web应用(src/main/webapp)，通过BaskCachedClient访问
 */
public class BaskCachedClientTest {

	private static Server server;
	private static WebAppContext webapp;
	private static String url;
	private static BaskCachedClient client;

	@SuppressWarnings("serial")
	static class Item implements Serializable {
		String name;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the OS pick a free port; the real port is read back from the connector after
		// start.
		server = new Server(0);
		webapp = new WebAppContext("src/main/webapp", "/");
		// Parent-first loading makes the webapp use the test classpath's classes, so the status
		// bean taken from its context can be cast to the test's ServerStatusService.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/remoting/cacheService";
		client = new BaskCachedClient(new String[] { url });
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void putGetRemoveOfBothTypes() {
		Item item = new Item();
		item.name = "item";
		client.put("s", "文字");
		client.put("i", Integer.valueOf(7));
		client.put(2, "o", item);
		assertEquals("文字", client.get("s"));
		assertEquals(7, client.get("i"));
		assertEquals("item", ((Item) client.get(2, "o")).name);
		// The entry was stored under type 2, so type 1 has nothing for this key; getValueByKey
		// reaches the same entry through the name extCache instead of the number.
		assertNull(client.get(1, "o"));
		assertEquals("item", ((Item) client.getValueByKey("extCache", "o")).name);

		assertTrue(client.keyExists("s"));
		client.remove("s");
		assertFalse(client.keyExists("s"));
	}

	@Test
	public void putWithAliveTimeIsGoneOnceItPassed() throws Exception {
		client.put(2, "alive", "v", 1);
		assertEquals("v", client.get(2, "alive"));
		// Polls up to 50 times at 100 ms, giving the entry written with alive time 1 about five
		// seconds to lapse before the final check.
		for (int i = 0; i < 50 && client.get(2, "alive") != null; i++) {
			Thread.sleep(100);
		}
		assertNull(client.get(2, "alive"));
	}

	@Test
	public void largeValueTravelsCompressed() throws Exception {
		String big = StringUtils.repeat("x", 5000);
		client.put("big", big);
		// A plain Hessian proxy returns the bytes exactly as stored, without the client's
		// decoding, and shows that the single-key put wrote to type 1.
		ICache cache = (ICache) new HessianProxyFactory().create(ICache.class, url);
		byte[] stored = (byte[]) cache.get(1, "big");
		// The 5000 repeated characters must shrink below 1000 bytes, and bit 2 of the trailing
		// 4-byte flag must be set.
		assertTrue(stored.length < 1000);
		assertEquals(2, NativeHandler.readFlag(stored, 4) & 2);
		assertEquals(big, client.readObjectFromByteStream(stored, 4));
	}

	@Test
	public void emptyAndReservedKeysAreRefused() {
		// The empty key and both status keys, one of them in upper case, must not be stored; the
		// init status is checked through its getter.
		client.put("", "v");
		client.put("cache_node_global_init_status_key", "v");
		client.put("CACHE_NODE_GLOBAL_REFRESH_STATUS_KEY", "v");
		assertFalse(client.keyExists(""));
		assertFalse("v".equals(client.getCacheNodeInitStatus()));
		assertFalse(client.keyExists("CACHE_NODE_GLOBAL_REFRESH_STATUS_KEY"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void runningInfoListsTheKeys() {
		client.put(2, "listed", "v");
		List<Map<String, Object>> info = client.getRuningInfo();
		// Expects exactly two entries, whose text must include the extCache name and the key just
		// written.
		assertEquals(2, info.size());
		String all = info.toString();
		assertTrue(all, all.contains("name=extCache") && all.contains("keyName=listed"));
	}

	@Test
	public void monitorLogsTheStoreSizesOnWriteAndRemove() {
		StringWriter log = new StringWriter();
		Logger.getLogger("com.obrinor.cache.server.core.CacheItemManagerAdapter").addAppender(new WriterAppender(new SimpleLayout(), log));
		client.put("monitored", "v");
		client.remove(2, "monitored");
		// The put goes to type 1 and the remove goes to type 2, and the size message of each pool
		// must appear in the captured log.
		assertTrue(log.toString(), log.toString().contains("当前基础缓存池的缓存数量为"));
		assertTrue(log.toString(), log.toString().contains("当前扩展缓存池的缓存数量为"));
	}

	@Test
	public void statusEntryIsSeededAndRecordsTheRefreshFlag() {
		ServerStatusService status = (ServerStatusService) WebApplicationContextUtils
				.getWebApplicationContext(webapp.getServletContext()).getBean("statusService");
		assertNotNull(status.getCacheServerStatus());
		status.setInCacheRefresh(true);
		assertTrue(status.isInCacheRefresh());
		status.setInCacheRefresh(false);
		assertFalse(status.isInCacheRefresh());
	}

	@Test
	public void nodeStatusSequence() {
		// The init status goes 0, then 1 after startInit, then 2 after endTnit; the refresh status
		// goes 10, then 11, then 12 through startRefresh and endRefresh.
		assertEquals("0", client.getCacheNodeInitStatus());
		assertEquals("10", client.getCacheNodeRefreshStatus());
		client.startInit();
		assertEquals("1", client.getCacheNodeInitStatus());
		client.endTnit();
		client.startRefresh();
		assertEquals("11", client.getCacheNodeRefreshStatus());
		client.endRefresh();
		assertEquals("12", client.getCacheNodeRefreshStatus());
		assertEquals("2", client.getCacheNodeInitStatus());
	}

	@Test
	public void noServerUrlEndsInBaskCachedException() throws Exception {
		for (String[] servers : new String[][] { null, {} }) {
			try {
				new BaskCachedClient(servers);
				fail();
			} catch (BaskCachedException e) {
				assertEquals("未设置缓存服务器URL!", e.getMessage());
			}
		}
	}

	@Test
	public void aServerUrlThatFailsIsSkipped() throws Exception {
		// The first URL cannot work, so every one of the five put/get rounds has to succeed
		// through the second.
		BaskCachedClient skipping = new BaskCachedClient(new String[] { "no url", url });
		for (int i = 0; i < 5; i++) {
			skipping.put("skipped", "v" + i);
			assertEquals("v" + i, skipping.get("skipped"));
		}
	}

	@Test
	public void mainPrintsThreeNumbers() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			BaskCachedClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Each of the three lines must be four dots, a digit, a point and more digits, with an
		// optional negative exponent, such as ....0.25 or ....1.5E-4.
		assertTrue(printed.toString(), printed.toString().matches("(\\.{4}\\d\\.\\d+(E-\\d+)?\\R){3}"));
	}
}
