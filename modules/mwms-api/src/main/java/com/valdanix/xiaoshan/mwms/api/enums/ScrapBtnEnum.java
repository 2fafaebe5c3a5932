/*
 * Maps four action codes (1 to 4) to Chinese button labels and back, by scanning values() in
 * declaration order. Each lookup returns null when no constant matches its argument.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum ScrapBtnEnum {

    Y(1,"通过"),
    B(2,"退回"),
    R(3,"撤销"),
    S(4,"再次提交");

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

    ScrapBtnEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Exact match on the label, so a null or unknown label gives null; "退回" gives 2.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(ScrapBtnEnum item:ScrapBtnEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals, so null or any code outside 1 to 4 yields null.
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(ScrapBtnEnum item:ScrapBtnEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
