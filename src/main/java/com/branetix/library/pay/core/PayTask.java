package com.branetix.library.pay.core;

/**
 * A payment in progress, held by PayManager from register until release.
 */
public class PayTask {
    private boolean finished;

    PayTask(PayRequest request) {
    }

    public boolean isFinished() {
        return finished;
    }

    public void finish() {
        finished = true;
    }
}
