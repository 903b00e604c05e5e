/*
 * Keeps an estimate of the true wall-clock time by pairing a reference time, from an NTP query or
 * a location fix, with the SystemClock.elapsedRealtime() reading taken when it arrived, then
 * adding the realtime elapsed since. The constructor may start the first query, and a(Location)
 * records fixes. The static a() and b() read the shared instance from c_2.b(), choose the GPS, NTP
 * or device-clock source, and may start a new query. Queries run in the inner AsyncTask, which
 * sets b_3 while running and stores a result in f, g and c, or stamps e on failure.
 */
package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import java.util.TimeZone;

public class b {
    private static final String a_4 = b.class.getSimpleName();
    // true while an NTP request is running
    private boolean b_3 = false;
    // whether an NTP / GPS time has been received
    private boolean c = false;
    private boolean d = false;
    // elapsed realtime and wall clock time of the last NTP sync
    private long f = -1;
    private long g = -1;
    // elapsed realtime and wall clock time of the last GPS fix
    private long h = -1;
    /**
     * Until a(Location) runs, h and i stay -1 and d stays false, and readers test d before using
     * them. With f still -1 (no NTP success), any fix has h > f and wins.
     */
    private long i = -1;
    // elapsed realtime of the last failed NTP request
    private long e;
    /**
     * j.a(host) reports whether the query succeeded, and j.a() then gives the received time.
     */
    private com.startapp.networkTest.e.a j = new com.startapp.networkTest.e.a();

    /**
     * The first query starts here only when c_2.d().w() is true; otherwise it waits for a time
     * read to call e().
     */
    public b() {
        if (c_2.d().w()) {
            d();
        }
    }

    /**
     * From Honeycomb on, AsyncTask.execute() runs tasks one at a time on a shared serial executor,
     * so the task is given the pool from threads.a.a().b() instead. Unlike e(), this does not
     * check b_3.
     */
    private void d() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new a().execute();
        } else {
            new a().executeOnExecutor(com.startapp.networkTest.threads.a.a().b());
        }
    }

    // retries at most every 30 seconds after a failed request
    private void e() {
        // e starts at 0, so no query starts here before realtime passes 30000. Example: a failure
        // at 100000 blocks retries until realtime exceeds 130000.
        if (c_2.d().w() && !b_3 && SystemClock.elapsedRealtime() - e > 30000) {
            d();
        }
    }

    public static TimeInfo a() {
        final b timeSync = c_2.b();
        final TimeInfo ret = new TimeInfo();
        final long eTime;
        ret.IsSynced = timeSync.c || timeSync.d;

        // prefer the newer GPS time, then NTP, then the device clock; NTP is refreshed after 8 hours
        if (timeSync.d && timeSync.h > timeSync.f) {
            // Example: fix time i = 1000000 taken at h = 5000, with realtime now 8000, gives eTime
            // 1003000. A device clock of 1003500 then gives a drift of 500, device ahead, and
            // MillisSinceLastSync is the 3000 of realtime since the fix.
            eTime = timeSync.i + (SystemClock.elapsedRealtime() - timeSync.h);
            ret.DeviceDriftMillis = System.currentTimeMillis() - eTime;
            ret.MillisSinceLastSync = eTime - timeSync.i;
            ret.TimeSource = TimeSources.GPS;
            if (SystemClock.elapsedRealtime() - timeSync.f > 28800000L) {
                timeSync.e();
            }
        } else if (timeSync.c) {
            if (SystemClock.elapsedRealtime() - timeSync.f > 28800000L) {
                timeSync.e();
            }
            eTime = timeSync.g + (SystemClock.elapsedRealtime() - timeSync.f);
            ret.DeviceDriftMillis = System.currentTimeMillis() - eTime;
            ret.MillisSinceLastSync = eTime - timeSync.g;
            ret.TimeSource = TimeSources.NTP;
        } else {
            // DeviceDriftMillis and MillisSinceLastSync keep TimeInfo's defaults on this path.
            timeSync.e();
            eTime = System.currentTimeMillis();
            ret.TimeSource = TimeSources.Device;
        }
        ret.TimestampTableau = b_2.a(eTime);
        ret.TimestampDateTime = b_2.b(eTime);
        // getOffset gives milliseconds for the instant eTime, daylight saving included, and the
        // divisions turn that into hours, e.g. 19800000 becomes 5.5.
        ret.TimestampOffset = TimeZone.getDefault().getOffset(eTime) / 1000.0F / 60.0F / 60.0F;
        ret.TimestampMillis = eTime;
        final com.startapp.networkTest.utils.a.a parts = b_2.c(eTime);
        ret.year = parts.a;
        ret.month = parts.b;
        ret.day = parts.c;
        ret.hour = parts.d;
        ret.minute = parts.e;
        ret.second = parts.f;
        ret.millisecond = parts.g;
        return ret;
    }

    /**
     * Uses the same source choice and refresh checks as a(), but returns only the milliseconds.
     */
    public static long b() {
        final b timeSync = c_2.b();
        long eTime;
        if (timeSync.d && timeSync.h > timeSync.f) {
            if (SystemClock.elapsedRealtime() - timeSync.f > 28800000L) {
                timeSync.e();
            }
            eTime = timeSync.i + (SystemClock.elapsedRealtime() - timeSync.h);
        } else if (timeSync.c) {
            if (SystemClock.elapsedRealtime() - timeSync.f > 28800000L) {
                timeSync.e();
            }
            eTime = timeSync.g + (SystemClock.elapsedRealtime() - timeSync.f);
        } else {
            timeSync.e();
            eTime = System.currentTimeMillis();
        }
        return eTime;
    }

    public final void a(Location location) {
        // h is read at this call, so it marks when the fix was handed in, not when it was taken.
        i = location.getTime();
        h = SystemClock.elapsedRealtime();
        d = true;
    }

    final class a extends AsyncTask {
        protected final Object doInBackground(Object[] objArr) { return a(); }

        protected final void onPreExecute() {
            b_3 = true;
        }

        private Void a() {
            try {
                if (j.a("0.de.pool.ntp.org")) {
                    long eTime = j.a();
                    // only accept a plausible time
                    if (eTime > 1458564533202L && eTime < 3468524400000L) {
                        // f is read after the reply and paired with g. An out-of-range time sets
                        // neither c nor e.
                        f = SystemClock.elapsedRealtime();
                        g = eTime;
                        c = true;
                    }
                } else {
                    // Only a failed query stamps e, which starts the 30 second wait in e().
                    e = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) { }

            return null;
        }

        protected final void onPostExecute(Object o) {
            // Clearing b_3 lets e() start another query.
            b_3 = false;
        }
    }
}
