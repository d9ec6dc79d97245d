/*
 * Wraps a single result string, which is read with getResult and set through a chaining setter.
 */
package com.branetix.extramessage.entity;

public class PayInfoEntity {
    private String res;

    public String getResult() {
        return res;
    }

    public PayInfoEntity setResult(String res) {
        this.res = res;
        return this;
    }
}
