/*
 * Numbers seven organisation roles 1 to 7 with Chinese role names and looks up either side by
 * scanning values().
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum OrgTypeEnum {
    ONE(1,"施工"),
    TWO(2,"设计"),
    THREE(3,"监理"),
    FOUR(4,"管理"),
    FIVE(5,"养护"),
    SIX(6,"建设"),
    SEVEN(7,"运维");

    private Integer type;

    private String value;

    OrgTypeEnum(Integer type,String value){
        this.type = type;
        this.value = value ;
    }

    /**
     * Matches the label exactly, so "监理" gives 3; a null or unknown label yields null.
     */
    public static Integer getTypeByVal(String value) {
        Integer result = null;
        OrgTypeEnum[] orgTypeEnums = OrgTypeEnum.values();
        for (int i = 0; i < orgTypeEnums.length; i++) {
            OrgTypeEnum orgTypeEnum = orgTypeEnums[i];
            if (orgTypeEnum.getValue().equals(value)) {
                result = orgTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the role name for a code, so 5 gives "养护", or null when nothing matches.
     */
    public static String getValueByType(Integer type){
        String result = null;
        OrgTypeEnum[] orgTypeEnums = OrgTypeEnum.values();
        for (int i = 0; i < orgTypeEnums.length; i++) {
            OrgTypeEnum orgTypeEnum = orgTypeEnums[i];
            if (orgTypeEnum.getType() == type) {
                result = orgTypeEnum.getValue();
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
