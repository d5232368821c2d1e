package com.dradara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharConvertTest {

    @Test
    public void aMapOfTheUpper128CodesConvertsCode255AndPassesWiderCharactersOn() {
        int[] map = new int[128];
        for (int i = 0; i < map.length; i++) {
            map[i] = 0x400 + i;
        }
        CharConvert convert = new CharConvert(() -> map);
        assertEquals(0x400 + 127, convert.convertChar(255));
        assertEquals("A\u0151", convert.convertChars("A\u0151"));
    }
}
