/*
 * Names where a corrected time came from: GPS fix, NTP or device clock.
 */
package com.startapp.networkTest.enums;

public enum TimeSources {
    GPS, NTP, Device
}
