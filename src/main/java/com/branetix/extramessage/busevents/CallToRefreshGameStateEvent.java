/*
 * Empty event that GameSelectActivity answers by reloading its chapter states.
 */
package com.branetix.extramessage.busevents;

public class CallToRefreshGameStateEvent {

}
