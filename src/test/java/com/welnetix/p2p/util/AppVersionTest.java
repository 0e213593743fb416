/*
 * Pins how AppVersion.isNewerVersion compares the current version with the server's version: part
 * by part as integers, so 1.10 comes after 1.9, and a version with an extra trailing part counts
 * as newer.
 */
package com.welnetix.p2p.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {

    @Test
    public void aLaterVersionIsNewerPartByPartAsNumbers() {
        assertTrue(AppVersion.isNewerVersion("1.9", "1.10"));
        assertFalse(AppVersion.isNewerVersion("2.0", "1.10"));
        assertFalse(AppVersion.isNewerVersion("1.0.0", "1.0.0"));
        // 1.2 to 1.2.1 counts as an update, but the reverse does not, so a shorter version never
        // wins on length alone.
        assertTrue(AppVersion.isNewerVersion("1.2", "1.2.1"));
        assertFalse(AppVersion.isNewerVersion("1.2.1", "1.2"));
        // what the server may leave out, or what cannot be read as a number, never asks to update
        assertFalse(AppVersion.isNewerVersion("1.0.0", ""));
        assertFalse(AppVersion.isNewerVersion("1.0.0", "1.0.beta"));
    }
}
