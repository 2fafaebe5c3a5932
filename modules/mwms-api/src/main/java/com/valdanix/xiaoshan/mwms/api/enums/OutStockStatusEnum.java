/*
 * Gives each outbound-stock record status a code from 0 to 5 with a Chinese label, covering states
 * from drafting through approval or refusal to use and return. Code 0 is a real status (待提交), not
 * an absent value. Both lookups return null on no match.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum OutStockStatusEnum {

    WAIT_SUBMIT(0,"待提交"),
    APPROVING(1,"审核中"),
    REFUSED(2,"已拒绝"),
    USING(3,"使用中"),
    RETURNED(4,"已归还"),
    PART(5,"部分归还");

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

    OutStockStatusEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Exact match on the stored label; a null or unknown label returns null.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(OutStockStatusEnum item:OutStockStatusEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Integer.equals means a null type matches nothing; for example 5 gives "部分归还".
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(OutStockStatusEnum item:OutStockStatusEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
