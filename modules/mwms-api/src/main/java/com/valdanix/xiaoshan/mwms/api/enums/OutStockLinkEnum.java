/*
 * Names the two steps of the outbound-stock flow, submitting the usage form (1) and confirming the
 * goods leave stock (2). Static lookups convert between a step code and its Chinese name and
 * return null when nothing matches.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum OutStockLinkEnum {

    SUBMIT_APPLY(1,"物资使用单提交"),
    CONFIRM_OUT_STOCK(2,"货物出库确认");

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

    OutStockLinkEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * The label must match exactly; a null or unknown label gives null, and "货物出库确认" gives 2.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(OutStockLinkEnum item:OutStockLinkEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Any code other than 1 or 2, including null, returns null.
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(OutStockLinkEnum item:OutStockLinkEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
