package com.startapp.networkTest.e;

import android.os.SystemClock;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;

/**
 * SNTP client. a(String) asks a host's NTP server for the time; after a valid answer, a() gives
 * the current time by that answer: the answer's time plus the elapsed realtime since it came.
 */
public class a {
    // milliseconds to wait for an answer
    private static final int c = 3000;
    // the time by the last valid answer, and the elapsed realtime when it came
    private long a_1;
    private long b;

    public boolean a(String host) {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(c);
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(host));
            NtpV3Packet message = info.getMessage();
            // only a server's answer that carries its transmit time counts
            if (message.getMode() != NtpV3Packet.MODE_SERVER || message.getTransmitTimeStamp().ntpValue() == 0) {
                return false;
            }
            info.computeDetails();
            a_1 = info.getReturnTime() + info.getOffset();
            b = SystemClock.elapsedRealtime();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            client.close();
        }
    }

    public long a() {
        return a_1 + (SystemClock.elapsedRealtime() - b);
    }
}
