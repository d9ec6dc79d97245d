package com.branetix.extramessage.db.table;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order paid through QQpay whose chapter was not unlocked yet, kept by its order number.
 */
@DatabaseTable(tableName = "QQpayNonCompeleteTable")
public class QQpayNonCompeleteTable {

    @DatabaseField(id = true, columnName = "order_number")
    private String orderNumber;
    @DatabaseField(columnName = "productId")
    private String productId;

    /** For ORMLite. */
    QQpayNonCompeleteTable() {
    }

    public QQpayNonCompeleteTable(String orderNumber, String productId) {
        this.orderNumber = orderNumber;
        this.productId = productId;
    }

    /** A row needs its order number and product. */
    public boolean checkValided() {
        return !TextUtils.isEmpty(orderNumber) && !TextUtils.isEmpty(productId);
    }
}
