/*
 * Turns Strings, primitive wrappers and byte[] into bytes and back, and builds the flag word that
 * tells a reader which of these types a value holds. A writer takes getMarkerFlag and encode for
 * the value, encodes the flag word itself as an Integer, and appends it with addFlag. A reader
 * takes readFlag on the trailing bytes and passes that flag to decode. Type bits start at bit 4,
 * so low bits such as 2 and 8 can sit beside them.
 */
package com.obrinor.cache.client;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 原生类型(String、基本类型的包装类、byte[])的编码与解码
 * 每种原生类型在标志中占一位：1 << (类型序号 + 4)，不与压缩(2)和序列化(8)标志冲突
 */
public class NativeHandler {

	private static final String ENCODING = "UTF-8";

	/**
	 * The position in this array is the type number: Integer is index 5, so its marker is 1 << 9 =
	 * 512.
	 */
	private static final Class<?>[] TYPES = { String.class, Boolean.class, Byte.class, Short.class,
			Character.class, Integer.class, Long.class, Float.class, Double.class, byte[].class };

	private static int typeIndex(Object value) {
		return value == null ? -1 : Arrays.asList(TYPES).indexOf(value.getClass());
	}

	public static boolean isHandled(Object value) {
		return typeIndex(value) >= 0;
	}

	public static int getMarkerFlag(Object value) {
		return 1 << (typeIndex(value) + 4);
	}

	/**
	 * 数值按大端字节序编码，例如Integer(标志也是)占4个字节
	 */
	public static byte[] encode(Object value) throws UnsupportedEncodingException {
		if (value instanceof String) {
			return ((String) value).getBytes(ENCODING);
		}
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof Boolean) {
			return new byte[] { (byte) ((Boolean) value ? 1 : 0) };
		}
		if (value instanceof Byte) {
			return new byte[] { (Byte) value };
		}
		ByteBuffer buf = ByteBuffer.allocate(8);
		if (value instanceof Short) {
			buf.putShort((Short) value);
		} else if (value instanceof Character) {
			buf.putChar((Character) value);
		} else if (value instanceof Integer) {
			buf.putInt((Integer) value);
		} else if (value instanceof Long) {
			buf.putLong((Long) value);
		} else if (value instanceof Float) {
			buf.putFloat((Float) value);
		} else if (value instanceof Double) {
			buf.putDouble((Double) value);
		}
		// Trims the 8-byte buffer to what was written, for example 4 bytes for an Integer; a type
		// that no branch matches yields an empty array.
		return Arrays.copyOf(buf.array(), buf.position());
	}

	/**
	 * 值的字节在前，标志的字节在后
	 */
	public static byte[] addFlag(byte[] value, byte[] flag) {
		byte[] result = Arrays.copyOf(value, value.length + flag.length);
		System.arraycopy(flag, 0, result, value.length, flag.length);
		return result;
	}

	/**
	 * 从最后flagLength个字节读出标志
	 */
	public static int readFlag(byte[] b, int flagLength) {
		int flag = 0;
		// Big-endian, so the first of the trailing bytes is the most significant: bytes 0, 0, 2,
		// 10 give 522.
		for (int i = b.length - flagLength; i < b.length; i++) {
			flag = (flag << 8) | (b[i] & 0xff);
		}
		return flag;
	}

	/**
	 * 按标志中的类型位解码；没有类型位时按String解码
	 */
	public static Object decode(byte[] buf, int flag) throws UnsupportedEncodingException {
		// The shift drops the low bits, so 522 >>> 4 = 32 gives index 5 (Integer); with no type
		// bit the result is 0, which has 32 trailing zeros and falls back to String.
		int index = Integer.numberOfTrailingZeros(flag >>> 4);
		Class<?> type = index < TYPES.length ? TYPES[index] : String.class;
		ByteBuffer b = ByteBuffer.wrap(buf);
		if (type == Boolean.class) {
			return buf[0] == 1;
		}
		if (type == Byte.class) {
			return buf[0];
		}
		if (type == Short.class) {
			return b.getShort();
		}
		if (type == Character.class) {
			return b.getChar();
		}
		if (type == Integer.class) {
			return b.getInt();
		}
		if (type == Long.class) {
			return b.getLong();
		}
		if (type == Float.class) {
			return b.getFloat();
		}
		if (type == Double.class) {
			return b.getDouble();
		}
		if (type == byte[].class) {
			return buf;
		}
		return new String(buf, ENCODING);
	}
}
