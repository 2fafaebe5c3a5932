/*
 * Lists flood control design standards as string codes "1" to "6", each labelled with a return
 * period from 20 to 500 years and exposed only through the getters.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum FloodControlStandardEnum {

    ONE("1", "20年一遇"),
    TWO("2", "30年一遇"),
    THREE("3", "50年一遇"),
    FOUR("4", "100年一遇"),
    FIVE("5", "200年一遇"),
    SIX("6", "500年一遇")
    ;

    private String type;
    private String value;

    FloodControlStandardEnum(String type, String value){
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
