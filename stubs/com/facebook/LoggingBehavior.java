// Stand-in for the Facebook SDK's logging switches (Facebook can't be had here).
package com.facebook;

public enum LoggingBehavior {
    /**
     * The Facebook SDK defines many more behaviors.
     */
    REQUESTS
}
