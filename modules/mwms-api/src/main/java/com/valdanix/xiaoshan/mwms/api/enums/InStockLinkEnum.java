/*
 * Lists the steps of the inbound-stock flow in order, from submitting the application (1) through
 * approval and confirmation to completion (4). Static lookups convert between a step code and its
 * Chinese name, and they return null when nothing matches.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum InStockLinkEnum {

    SUBMIT_APPLY(1,"入库申请单提交"),
    APPROVING_APPLY(2,"入库申请单审批"),
    IN_STOCK_APPLY(3,"物资入库确认"),
    FINISHED(4,"入库完成");

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    InStockLinkEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Exact match on the stored name; a null or unknown name returns null. For example, "入库完成"
     * gives 4.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(InStockLinkEnum item:InStockLinkEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Integer.equals means a null type finds nothing; for example 2 gives "入库申请单审批".
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(InStockLinkEnum item:InStockLinkEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
