/*
 * Numbers nine related entity kinds 1 to 9 with Chinese names: river, river and pipe-network
 * monitoring categories, and rural sewage. Only the code-to-name direction is provided.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum RelateEntityTypeEnum {
    ONE(1,"河道"),
    TWO(2,"河道水质"),
    THREE(3,"河道雨量"),
    FOUR(4,"河道流量"),
    FIVE(5,"河道水位"),
    SIX(6,"管网液位"),
    SEVEN(7,"管网水质"),
    EIGHT(8,"管网流量"),
    NINE(9,"农村污水");

    private Integer type;

    private String value;

    RelateEntityTypeEnum(Integer type,String value){
        this.type = type;
        this.value = value ;
    }

    /**
     * Compares with Integer.equals, so 6 gives "管网液位"; null or a code outside 1 to 9 gives null.
     */
    public static String getValueByType(Integer type) {
        String result = null;
        RelateEntityTypeEnum[] values = RelateEntityTypeEnum.values();
        for (int i = 0; i < values.length; i++) {
            RelateEntityTypeEnum entityTypeEnum = values[i];
            if (entityTypeEnum.getType().equals(type)) {
                result = entityTypeEnum.getValue();
                break;
            }
        }
        return result;
    }

    public Integer getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
