/*
 * Pairs bridge usage codes 1 to 4 with Chinese labels and converts in both directions by scanning
 * all constants in declaration order.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 *@Description
 * 编码用英文别名
 */
public enum BridgeFuncTypeEnum {

    CAR(1, "行车"),
    CAR_AND_PERSON(2, "行车行人"),
    PERSON(3, "行人"),
    OTHER(4, "其他"),
    ;

    private Integer type;
    private String value;

    BridgeFuncTypeEnum(Integer type, String value){
        this.type = type;
        this.value=value;
    }

    public Integer getType() {
        return type;
    }
    public String getValue() {
        return value;
    }

    /**
     * Compares the whole label exactly, so "行人" gives 3 while "行车行人" gives 2. An unmatched or null
     * label leaves the result null.
     */
    public static Integer getTypeByVal(String value) {
        Integer result = null;
        BridgeFuncTypeEnum[] bridgeFuncTypeEnums = values();
        for (int i= 0; i < bridgeFuncTypeEnums.length; i++) {
            BridgeFuncTypeEnum bridgeFuncTypeEnum = bridgeFuncTypeEnums[i];
            if (bridgeFuncTypeEnum.getValue().equals(value)) {
                result = bridgeFuncTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals, so a boxed 4 matches OTHER and returns "其他". Any number outside 1 to 4,
     * or null, returns null.
     */
    public static String getValueByType(Integer type) {
        String result = null;
        BridgeFuncTypeEnum[] bridgeFuncTypeEnums = values();
        for (int i= 0; i < bridgeFuncTypeEnums.length; i++) {
            BridgeFuncTypeEnum bridgeFuncTypeEnum = bridgeFuncTypeEnums[i];
            if (bridgeFuncTypeEnum.getType().equals(type)) {
                result = bridgeFuncTypeEnum.getValue();
                break;
            }
        }
        return result;
    }
}
