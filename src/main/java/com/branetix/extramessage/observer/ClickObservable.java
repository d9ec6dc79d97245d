/*
 * Passes each click to every registered ClickObserver; observers come and go through the inherited
 * register and unregister calls.
 */
package com.branetix.extramessage.observer;

import android.database.Observable;

import java.util.ArrayList;

/**
 * 点击事件的被观察者：登记观察者（Observable 的登记：同一个观察者只能登记一次，重复登记时抛出异常），
 * 点击时逐个通知
 */
public class ClickObservable extends Observable<ClickObserver> {

    public void notifyClick() {
        // Loops over a copy so an observer may unregister itself inside onClick without breaking
        // the loop.
        for (ClickObserver observer : new ArrayList<>(mObservers)) {
            observer.onClick();
        }
    }
}
