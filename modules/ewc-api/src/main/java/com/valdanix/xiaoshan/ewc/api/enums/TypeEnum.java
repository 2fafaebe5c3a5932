/*
 * Maps top-level entity type codes, 1 for river and 2 for pipe network, to display names.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public enum TypeEnum {

    RIVER(1, "河道"),
    PIPE(2, "管网");


    private Integer type;
    private String name;


    TypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns the name of the first constant whose code equals type; null or any code other than 1
     * and 2 returns null.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        TypeEnum[] typeEnums = TypeEnum.values();
        for (int i = 0; i < typeEnums.length; i++) {
            TypeEnum item = typeEnums[i];
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
