/*
 * Lists the export scopes, each with a fixed Integer code and a display name. Nothing here maps a
 * code back to a constant, so callers compare getType() themselves.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * 导出类型 1.当前页 2.全部 3.选中项，1，3需要将id传入exportIds里
 */
public enum ExportTypeEnum {
    CURRENT_PAGE(1, "当前页"),
    ALL_PAGE(2, "全部"),
    SELECTED(3, "选中项"),
    ;

    /**
     * The code is a boxed Integer, so compare it with equals.
     */
    private final Integer type;
    private final String name;

    ExportTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
