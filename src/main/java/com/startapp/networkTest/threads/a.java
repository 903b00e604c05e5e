package com.startapp.networkTest.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The network test's own background threads, apart from AsyncTask's shared serial executor.
 */
public class a {
    private static final a a = new a();
    private final ExecutorService b = Executors.newCachedThreadPool();

    public static a a() {
        return a;
    }

    public Executor b() {
        return b;
    }
}
