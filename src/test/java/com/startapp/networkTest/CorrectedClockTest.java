/*
 * Checks the times from b.a() and the SNTP client a. The first test turns NTP off through c_2's
 * flag, reads the device time, passes a GPS fix, advances the Robolectric clock 5 s and checks
 * each field of the TimeInfo result. The second runs a local responder on port 123 that answers
 * one request as a server and the next as a client, so a(String) must accept the first, refuse the
 * second, and fail once the socket is closed.
 */
package com.startapp.networkTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;

import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.e.a;
import com.startapp.networkTest.e.b;
import com.startapp.networkTest.enums.TimeSources;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CorrectedClockTest {

    @Test
    public void takesTheDeviceClockUntilAGpsFixThenTheFixPlusTheTimeSince() {
        // UTC fixes the expected strings and the hour 22 whatever zone the machine runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // no NTP request leaves the test
        c_2.d().e = false;
        // Before any fix the result must be the device's own time, within a second of
        // currentTimeMillis.
        TimeInfo device = b.a();
        assertEquals(TimeSources.Device, device.TimeSource);
        assertFalse(device.IsSynced);
        assertEquals(System.currentTimeMillis(), device.TimestampMillis, 1000);

        Location fix = new Location("gps");
        // 1700000000000 ms is 2023-11-14 22:13:20 UTC.
        fix.setTime(1700000000000L);
        c_2.b().a(fix);
        // Under Robolectric this advances elapsed realtime by 5000 ms without a real wait.
        SystemClock.sleep(5000);
        TimeInfo gps = b.a();
        assertEquals(TimeSources.GPS, gps.TimeSource);
        assertTrue(gps.IsSynced);
        // 1700000000000 plus the 5000 ms elapsed since the fix gives 1700000005000.
        assertEquals(1700000005000L, gps.TimestampMillis);
        assertEquals(1700000005000L, b.b());
        assertEquals(5000, gps.MillisSinceLastSync);
        // Drift is the device time minus the corrected time, so about now minus the 2023 time.
        assertEquals(System.currentTimeMillis() - 1700000005000L, gps.DeviceDriftMillis, 1000);
        // 22:13:20 plus 5 s; the ISO form adds .000 milliseconds and +0000 for UTC.
        assertEquals("2023-11-14 22:13:25", gps.TimestampTableau);
        assertEquals("2023-11-14T22:13:25.000+0000", gps.TimestampDateTime);
        // 11 for November: month runs 1 to 12.
        assertEquals(11, gps.month);
        assertEquals(22, gps.hour);
    }

    @Test
    public void theSntpClientReadsTheTimeOfAServerHereAndFailsWhereNoneAnswers() throws Exception {
        final long serverTime = 1800000000000L;
        // 123 is the NTP port that NTPUDPClient.getTime(InetAddress) sends to.
        final DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"));
        // answers twice: as a server, then as a client, which is no valid answer
        Thread responder = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One answer per mode, in order: the first request gets a server answer, the
                    // second a client one.
                    for (int mode : new int[]{NtpV3Packet.MODE_SERVER, NtpV3Packet.MODE_CLIENT}) {
                        NtpV3Impl request = new NtpV3Impl();
                        server.receive(request.getDatagramPacket());
                        NtpV3Impl answer = new NtpV3Impl();
                        answer.setMode(mode);
                        answer.setStratum(1);
                        // Echoing the request's transmit time lets the client pair this answer
                        // with its request and compute the round trip.
                        answer.setOriginateTimeStamp(request.getTransmitTimeStamp());
                        answer.setReceiveTimeStamp(TimeStamp.getNtpTime(serverTime));
                        // A nonzero transmit time passes a's check; receive and transmit both at
                        // serverTime make the offset bring the local time to about serverTime.
                        answer.setTransmitTime(TimeStamp.getNtpTime(serverTime));
                        DatagramPacket packet = answer.getDatagramPacket();
                        // Sends the answer back to the address and port the request came from.
                        packet.setSocketAddress(request.getDatagramPacket().getSocketAddress());
                        server.send(packet);
                    }
                } catch (IOException e) {
                    // Rethrown unchecked because run cannot declare IOException.
                    throw new RuntimeException(e);
                }
            }
        });
        responder.start();
        a client = new a();
        assertTrue(client.a("127.0.0.1"));
        // Within 1 s, since a local round trip adds almost nothing to the offset.
        assertEquals(serverTime, client.a(), 1000);
        // The second answer is in client mode, so a(String) refuses it.
        assertFalse(client.a("127.0.0.1"));
        responder.join();
        server.close();
        // Nothing answers after close, so the 3 s timeout's IOException makes a(String) return
        // false.
        assertFalse(client.a("127.0.0.1"));
    }
}
