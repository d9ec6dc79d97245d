package com.branetix.extramessage.model;

/**
 * One purchase in the server's restore reply: the product bought, the gift code it came with (if
 * any) and when it was bought. The field names are the reply's JSON keys.
 */
public class PurchaseInfo {

    private String product_id;
    private String promotion_code_id;
    private long purchase_time;

    public String getProduct_id() {
        return product_id;
    }

    public String getPromotion_code_id() {
        return promotion_code_id;
    }

    public long getPurchase_time() {
        return purchase_time;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{product_id=" + product_id + ", promotion_code_id=" + promotion_code_id
                + ", purchase_time=" + purchase_time + "}";
    }
}
