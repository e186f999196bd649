/*
 * Read-only record of one operator: id, name, type and state, all set once in the constructor.
 */
package com.lornetec.saas.bean.db;

/**
 * 客服(操作员)：id、名称、类型、状态，由804消息更新
 */
public class Operator {
    private String oid;
    private String name;
    private String type;
    /**
     * 1 = 在线；TransferDialogActivity only lists operators in this state.
     */
    private int state;

    /**
     * There are no setters, so a changed operator needs a new instance.
     */
    public Operator(String oid, String name, String type, int state) {
        this.oid = oid;
        this.name = name;
        this.type = type;
        this.state = state;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
