/*
 * Two file kinds, picture coded 1 and attachment coded 2, each with a display name.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 * 统一文件类型
 */
public enum FileTypeEnum {
    PIC(1, "图片"),
    FILE(2, "附件"),
    ;

    private final Integer type;
    private final String name;

    FileTypeEnum(Integer type, String name) {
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
