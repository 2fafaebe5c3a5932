package com.valdanix.xiaoshan.usercenter.api.enums;

/**
 * 功能权限类型
 */
public enum ResourceTypeEnum {
    RESOURCE_MENU(1, "菜单"),
    RESOURCE_FUNCTION(2, "功能"),
    RESOURCE_CHILD_FUNCTION(3, "子功能");

    private final Integer type;
    private final String name;

    ResourceTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * A boxed Integer matching ResourceDTO.type. Compare it with equals, not ==.
     */
    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
