/*
 * Asserts that w(7) on one z_2.d0() builder shows 7 in its c, while z_2.b0() and a fresh builder
 * still show 0.
 */
package com.google.protobuf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueBuilderTest {

    @Test
    public void builderValueLeavesTheDefaultInstanceAlone() {
        z_2.b_2 builder = z_2.d0().w(7);
        assertEquals(7, ((z_2) builder.c).c0());
        assertEquals(0, z_2.b0().c0());
        assertEquals(0, ((z_2) z_2.d0().c).c0());
    }
}
