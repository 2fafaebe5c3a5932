/*
 * Lists drainage design standards as string codes "1" to "5", each labelled with a return period
 * from 20 to 200 years and read only through the getters.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum DrainageStandardEnum {

    ONE("1", "20年一遇"),
    TWO("2", "30年一遇"),
    THREE("3", "50年一遇"),
    FOUR("4", "100年一遇"),
    FIVE("5", "200年一遇")
    ;

    private String type;
    private String value;

    DrainageStandardEnum(String type, String value){
        this.type = type;
        this.value=value;
    }

    public String getType() {
        return type;
    }
    public String getValue() {
        return value;
    }
}
