/*
 * Keeps the Spring ApplicationContext in one static field; each call to the setter replaces the
 * earlier context.
 */
package com.obrinor.utils;

import org.springframework.context.ApplicationContext;

/**
 * 平台工具类：保存SysInitializer交给它的Spring上下文
 */
public class WebUtils {
	
	private static ApplicationContext applicationContext;
	
	public static void setApplicationContext(ApplicationContext applicationContext) {
		WebUtils.applicationContext = applicationContext;
	}
}
