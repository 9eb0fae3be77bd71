package com.prinovan.meditations;

import java.util.Locale;

/**
 * Formats the time left on SoundActivity's countdown.
 */
public class TimesUtil {

    /**
     * Hours, minutes and seconds left, e.g. 299000 ms is "00:04:59".
     */
    public String millisecondsLeftToTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
