package com.branetix.extramessage.network;

/**
 * 恢复内购: asks for the signed-in account's purchases to unlock them on this device again.
 */
public class RestoreRequest extends PurchaseListRequest {
}
