package com.branetix.extramessage.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击事件的被观察者：登记观察者，点击时逐个通知
 */
public class ClickObservable {

    private final List<ClickObserver> observers = new ArrayList<>();

    /**
     * 同一个观察者只能登记一次，重复登记时抛出异常
     */
    public void registerObserver(ClickObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("observer is null");
        }
        if (observers.contains(observer)) {
            throw new IllegalStateException("observer " + observer + " is already registered");
        }
        observers.add(observer);
    }

    public void notifyClick() {
        for (ClickObserver observer : new ArrayList<>(observers)) {
            observer.onClick();
        }
    }
}
