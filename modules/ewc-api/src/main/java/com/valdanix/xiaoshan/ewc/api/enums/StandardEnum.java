/*
 * Converts water-quality grades between numeric ids 1 to 6 and their Roman-numeral labels, in both
 * directions.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public enum StandardEnum {

    ONE(1, "Ⅰ"),
    TWO(2, "Ⅱ"),
    THREE(3, "Ⅲ"),
    FOUR(4, "Ⅳ"),
    FIVE(5, "Ⅴ"),
    SIX(6, "劣Ⅴ"),
    ;

    private Integer type;
    private String value;

    /**
     * Matches the label exactly with String.equals, so the input must use the same single Unicode
     * Roman-numeral characters; "劣Ⅴ" gives 6, while ASCII "III" or null gives null.
     */
    public static Integer getStandardId(String value) {
        Integer result = null;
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
     * Reverse of getStandardId: id 3 gives "Ⅲ", and null or any id outside 1 to 6 returns null.
     */
    public static String getStandardValue(Integer id) {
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

    StandardEnum(Integer type, String value) {
        this.type = type;
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
