package com.branetix.channel;

/**
 * A payment channel (see library.enums.PayMethod), handed to LoginPayManager.pay.
 */
public interface PayChannel {
}
