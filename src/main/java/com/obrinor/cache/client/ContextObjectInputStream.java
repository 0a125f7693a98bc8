/*
 * Deserializes objects by resolving each class through the loader given at construction; with a
 * null loader, resolution falls back to ObjectInputStream's default.
 */
package com.obrinor.cache.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * 反序列化时通过指定的classLoader加载类；classLoader为空时按默认方式加载
 */
public class ContextObjectInputStream extends ObjectInputStream {

	private ClassLoader classLoader;

	public ContextObjectInputStream(InputStream in, ClassLoader classLoader) throws IOException {
		super(in);
		this.classLoader = classLoader;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (classLoader == null) {
			return super.resolveClass(desc);
		}
		// Passing false loads the class without initializing it while it is only being resolved.
		return Class.forName(desc.getName(), false, classLoader);
	}
}
