/*
 * Names the two ways an event can be handed off for disposal, code 1 or 2, each with a display
 * name. It converts between code and name by scanning values(), giving null when neither constant
 * matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum ExternalDisposeEnum {
    EXTERNAL_DISPOSE(1, "外部单位处置"),
    RIVER(2, "河道中心处置");
    private Integer type;
    private String name;

    private ExternalDisposeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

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
     * A null or unknown name returns null rather than throwing.
     */
    public static Integer getTypeByName(String name) {
        Integer result = null;
        ExternalDisposeEnum[] enums = ExternalDisposeEnum.values();
        for (ExternalDisposeEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Because Integer.equals compares values, a boxed 2 from any source resolves to RIVER's name.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        ExternalDisposeEnum[] enums = ExternalDisposeEnum.values();
        for (ExternalDisposeEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
