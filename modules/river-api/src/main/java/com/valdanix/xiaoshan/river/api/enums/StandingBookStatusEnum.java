/*
 * Maps each standing-book completion status to an integer code and a display name, and offers
 * linear lookups over values() in both directions. Each lookup returns null when nothing matches.
 */
package com.valdanix.xiaoshan.river.api.enums;

/**
 * @Description 台账完善状态枚举
 **/
public enum StandingBookStatusEnum {

    /** 1 正常 */
    NORMAL(1, "正常"),

    /** 2 异常 */
    EXCEPTION(2, "异常"),

    /** 3 未填写 */
    UNFILLED(3, "未填写");

    private Integer type;

    private String name;

    StandingBookStatusEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Changes the code on the constant itself, so later calls to getTypeByName and getNameByType
     * see the new value.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Matches with status.getName().equals(name), so a null name matches nothing and returns null.
     * For example, "未填写" returns 3.
     */
    public static Integer getTypeByName(String name){
        Integer result = null;
        StandingBookStatusEnum[] enums = StandingBookStatusEnum.values();
        for (int i = 0; i < enums.length; i++) {
            StandingBookStatusEnum status = enums[i];
            if (status.getName().equals(name)){
                result = status.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals rather than ==, so a boxed 2 matches EXCEPTION by value. A null type
     * returns null.
     */
    public static String getNameByType(Integer type){
        String result = null;
        StandingBookStatusEnum[] enums = StandingBookStatusEnum.values();
        for (int i = 0; i < enums.length; i++) {
            StandingBookStatusEnum status = enums[i];
            if (status.getType().equals(type)){
                result = status.getName();
                break;
            }
        }
        return result;
    }

}
