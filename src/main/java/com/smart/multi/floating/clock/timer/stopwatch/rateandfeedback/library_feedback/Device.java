/*
 * Keys naming the device details gathered for feedback.
 */
package com.smart.multi.floating.clock.timer.stopwatch.rateandfeedback.library_feedback;

public enum Device
{
    DEVICE_TYPE,
    DEVICE_VERSION,
    DEVICE_SYSTEM_VERSION,
    DEVICE_LANGUAGE,
    DEVICE_TIME_ZONE,
    DEVICE_TOTAL_MEMORY,
    DEVICE_FREE_MEMORY,
}
