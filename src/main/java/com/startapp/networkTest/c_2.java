package com.startapp.networkTest;

import com.startapp.networkTest.e.b;

/**
 * Holds the network test's shared parts: its settings and the one corrected clock of the process.
 */
public class c_2 {
    private static final c_2 a = new c_2();
    private static b c;
    // whether the clock may sync over NTP
    boolean e = true;

    /** The corrected clock, made on first use. */
    public static synchronized b b() {
        if (c == null) {
            c = new b();
        }
        return c;
    }

    /** The settings. */
    public static c_2 d() {
        return a;
    }

    public boolean w() {
        return e;
    }
}
