/*
 * Holds one name/value pair that EventLoggerService copies into a map and a Bundle.
 */
package com.garnolia.brainlib.eventLogger_android;

public class EventLoggerServiceParameterItem {
    public String name;
    public String value;

    public EventLoggerServiceParameterItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
