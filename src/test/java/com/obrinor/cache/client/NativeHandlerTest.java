/*
 * Checks three things. Each native type gets its own single-bit marker, clear of bits 2 and 8, and
 * comes back unchanged after encode and decode. Other objects and null are refused. A 4-byte flag
 * appended after the value reads back intact.
 */
package com.obrinor.cache.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NativeHandlerTest {

	@Test
	public void eachNativeTypeHasItsOwnMarkerAndComesBackAsItWent() throws Exception {
		Object[] values = { "文字", true, (byte) -3, (short) -300, 'c', -70000, 1L << 40, 1.5f, -2.25d };
		Set<Integer> markers = new HashSet<Integer>();
		for (Object value : values) {
			assertTrue(NativeHandler.isHandled(value));
			int marker = NativeHandler.getMarkerFlag(value);
			assertEquals(value.toString(), 0, marker & (2 | 8));
			assertEquals(value.toString(), 1, Integer.bitCount(marker));
			markers.add(marker);
			// Adding bit 2 to the marker shows that decode picks the type from the marker bit
			// alone.
			assertEquals(value, NativeHandler.decode(NativeHandler.encode(value), marker | 2));
		}
		byte[] bytes = { 1, 2, 3 };
		markers.add(NativeHandler.getMarkerFlag(bytes));
		// The nine values plus byte[] must give ten distinct markers.
		assertEquals(values.length + 1, markers.size());
		assertArrayEquals(bytes, (byte[]) NativeHandler.decode(NativeHandler.encode(bytes), NativeHandler.getMarkerFlag(bytes)));
	}

	@Test
	public void otherObjectsAreNotHandled() {
		assertFalse(NativeHandler.isHandled(new Date()));
		assertFalse(NativeHandler.isHandled(null));
	}

	@Test
	public void flagIsAppendedAsFourBytesAndReadBackFromTheEnd() throws Exception {
		// Integer's marker 512, combined with 8 and 2, gives 522; encoded as an Integer it takes 4
		// bytes.
		int flag = NativeHandler.getMarkerFlag(1) | 8 | 2;
		byte[] encodedFlag = NativeHandler.encode(flag);
		assertEquals(4, encodedFlag.length);
		byte[] b = NativeHandler.addFlag(new byte[] { 9, 9 }, encodedFlag);
		assertEquals(6, b.length);
		assertEquals(9, b[1]);
		assertEquals(flag, NativeHandler.readFlag(b, 4));
	}
}
