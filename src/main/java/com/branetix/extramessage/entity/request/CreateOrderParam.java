package com.branetix.extramessage.entity.request;

/**
 * 创建/订单 请求参数
 */
public class CreateOrderParam {
    /**
     * Public fields are serialized under their own names, so renaming one changes the request key.
     */
    public String id;
    public String type;
    public String channel;

    /**
     * constructor bean
     * @param id    Id
     * @param type  类型
     */
    public CreateOrderParam(String id, String type) {
        this.id = id;
        this.type = type;
        // Every order built here carries the fixed channel "branetix"; callers cannot choose
        // another.
        this.channel = "branetix";
    }
}
