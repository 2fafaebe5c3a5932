/*
 * Numbers six departments 1 to 6 with their Chinese names; only the code-to-name lookup is
 * provided.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum VideoDeptEnum {
    ONE(1,"治水办"),
    TWO(2,"农业农村局"),
    THREE(3,"住建局"),
    FOUR(4,"环保局"),
    FIVE(5,"气象局"),
    SIX(6,"水务集团");

    private Integer type;
    private String value;

    VideoDeptEnum(Integer type,String value){
        this.type = type;
        this.value =value;
    }

    /**
     * Uses Integer.equals, so 6 gives "水务集团"; null or any code outside 1 to 6 gives null.
     */
    public static String getValueByType(Integer type) {
        String result = null;
        VideoDeptEnum[] values = VideoDeptEnum.values();
        for (int i = 0; i < values.length; i++) {
            VideoDeptEnum videoDeptEnum = values[i];
            if (videoDeptEnum.getType().equals(type)) {
                result =videoDeptEnum.getValue();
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
