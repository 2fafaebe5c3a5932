/*
 * Maps the grade labels Ⅰ to Ⅴ and 劣Ⅴ to Long ids 1 to 6, and back, by scanning values().
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum StandardEnum {
    ONE(1L,"Ⅰ"),
    TWO(2L,"Ⅱ"),
    THREE(3L,"Ⅲ"),
    FOUR(4L,"Ⅳ"),
    FIVE(5L,"Ⅴ"),
    SIX(6L,"劣Ⅴ");

    private Long type;

    private String value;

    StandardEnum(Long type,String value){
        this.type = type;
        this.value = value ;
    }

    /**
     * The labels use the single Unicode Roman numeral characters, so a label written with Latin
     * letters, such as "IV", does not match and gives null.
     */
    public static Long getStandardId(String value) {
        Long result = null;
        StandardEnum[] standardEnums = StandardEnum.values();
        for (int i = 0; i < standardEnums.length; i++) {
            StandardEnum standardEnum = standardEnums[i];
            if (standardEnum.getValue().equals(value)) {
                result = standardEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Long.equals matches only another Long, so 4L gives "Ⅳ"; null or 7L gives null.
     */
    public static String getStandardValue(Long id) {
        String result = null;
        StandardEnum[] standardEnums = StandardEnum.values();
        for (int i = 0; i < standardEnums.length; i++) {
            StandardEnum standardEnum = standardEnums[i];
            if (standardEnum.getType().equals(id)) {
                result = standardEnum.getValue();
                break;
            }
        }
        return result;
    }

    public Long getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
