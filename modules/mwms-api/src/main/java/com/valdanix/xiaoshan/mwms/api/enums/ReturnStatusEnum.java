/*
 * Tracks how much of an issued item has come back, with codes 1 (in use), 2 (partly returned) and
 * 3 (fully returned). Static lookups convert between a code and its Chinese label and return null
 * on no match.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum ReturnStatusEnum {

    USE(1,"使用中"),
    PART(2,"部分归还"),
    ALL(3,"全部归还");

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

    ReturnStatusEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * A null or unknown label returns null; "全部归还" gives 3.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(ReturnStatusEnum item:ReturnStatusEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Codes outside 1 to 3, including null, return null.
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(ReturnStatusEnum item:ReturnStatusEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
