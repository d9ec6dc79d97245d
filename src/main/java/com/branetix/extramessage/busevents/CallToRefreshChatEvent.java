/*
 * Marker event without data; the type is the signal.
 */
package com.branetix.extramessage.busevents;

public class CallToRefreshChatEvent {
}
