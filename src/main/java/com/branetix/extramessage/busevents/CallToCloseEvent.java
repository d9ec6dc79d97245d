/*
 * Asks a screen to close: receivers compare getClassName with their own simple class name, and a
 * null class gives an empty name that matches no screen.
 */
package com.branetix.extramessage.busevents;

/**
 * 通知界面退出
 */
public class CallToCloseEvent {


    /**
     * 要关闭的界面的类，为空时不匹配任何界面
     */
    private Class clazz;

    public CallToCloseEvent() {
    }

    public CallToCloseEvent(Class clss) {
        this.clazz = clss;
    }

    public String getClassName() {
        return clazz == null ? "" : clazz.getSimpleName();
    }

    public void setClss(Class clss) {
        this.clazz = clss;
    }
}
