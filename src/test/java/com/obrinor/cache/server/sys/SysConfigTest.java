/*
 * Checks how set, empty and missing server switches and properties meet their defaults, reads and
 * writes CacheConfig fields by name, and maps cache names to type numbers.
 */
package com.obrinor.cache.server.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrinor.cache.server.CacheItemType;

import java.util.MissingResourceException;

import org.junit.Test;

public class SysConfigTest {

	@Test
	public void switchesAndDefaults() {
		assertTrue(SysConfig.isServerPropOn("switchOn", false));
		assertTrue(SysConfig.isServerPropOn("switchYes", false));
		assertTrue(SysConfig.isServerPropOn("switchTrue", false));
		assertFalse(SysConfig.isServerPropOn("switchOff", true));
		// switchEmpty reads as off even against a default of true, while getCacheConfProp returns
		// the default for it just as it does for a missing key.
		assertFalse(SysConfig.isServerPropOn("switchEmpty", true));
		assertTrue(SysConfig.isServerPropOn("missing", true));
		assertEquals("d", SysConfig.getCacheConfProp("switchEmpty", "d"));
		assertEquals("d", SysConfig.getCacheConfProp("missing", "d"));
		assertEquals("ehcache", SysConfig.getCacheConfProp("cacheProvider", "d"));
	}

	@Test
	public void cacheConfigFieldsByName() {
		assertTrue(SysConfig.CacheConfig.getFieldValue("cachePool_big"));
		// setFieldValue changes static state that stays changed for later tests; an unknown name
		// changes nothing and reads back as true.
		SysConfig.CacheConfig.setFieldValue("cachePool_big", false);
		assertFalse(SysConfig.CacheConfig.getFieldValue("cachePool_big"));
		SysConfig.CacheConfig.setFieldValue("missing", false);
		assertTrue(SysConfig.CacheConfig.getFieldValue("missing"));
	}

	/**
	 * Only the last call should throw; a failed assertion before it still fails the test.
	 */
	@Test(expected = MissingResourceException.class)
	public void cacheTypeByName() {
		assertEquals(Integer.valueOf(1), CacheItemType.getCacheItemType("basicCache"));
		assertEquals(Integer.valueOf(2), CacheItemType.getCacheItemType("extCache"));
		CacheItemType.getCacheItemType("missing");
	}
}
