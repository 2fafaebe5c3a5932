/*
 * Gives each inbound-stock record status a code from 0 to 4 with a Chinese label, and converts
 * between the two by linear scan. Code 0 is a real status here (待提交), so it must not be read as an
 * absent value.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum InStockStatusEnum {

    WAIT_SUBMIT(0,"待提交"),
    APPROVING(1,"审核中"),
    CONFIRM(2,"确认中"),
    INSTOCK(3,"已入库"),
    EDIT(4,"待修改");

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

    InStockStatusEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Exact, case-sensitive match on the label; a null or unknown label returns null.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(InStockStatusEnum item:InStockStatusEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * A null or unknown code returns null; for example 0 gives "待提交" and 4 gives "待修改".
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(InStockStatusEnum item:InStockStatusEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
