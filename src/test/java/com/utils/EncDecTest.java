/*
 * Checks that EncDec.encrypt turns a fixed ASCII string into a fixed expected value and that
 * decrypt turns that value back. It also checks that Persian text survives a round trip unchanged.
 */
package com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncDecTest {

    @Test
    public void roundTripsPersianAndAsciiText() throws Exception {
        EncDec encDec = new EncDec();
        assertEquals("SGVsbG8sIHdvcmxkIQ==", encDec.encrypt("Hello, world!"));
        assertEquals("Hello, world!", encDec.decrypt("SGVsbG8sIHdvcmxkIQ=="));
        assertEquals("سلام دنیا", encDec.decrypt(encDec.encrypt("سلام دنیا")));
    }
}
