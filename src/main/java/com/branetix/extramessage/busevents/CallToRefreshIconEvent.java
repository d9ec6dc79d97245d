/*
 * Carries a list of IconInfo through the public ras field or its accessors; the no-argument
 * constructor leaves the list null.
 */
package com.branetix.extramessage.busevents;

import com.branetix.extramessage.module.icon.IconInfo;

import java.util.List;

public class CallToRefreshIconEvent {
    public List<IconInfo> ras;

    public CallToRefreshIconEvent() {

    }

    public CallToRefreshIconEvent(List<IconInfo> rs) {
        this.ras = rs;
    }


    public List<IconInfo> getRas() {
        return ras;
    }

    public void setRas(List<IconInfo> icons) {
        this.ras = icons;
    }
}
