/*
 * Lists the third-party data sources, each pairing a short code with a display name; getNameByCode
 * maps a code back to its name.
 */
package com.valdanix.xiaoshan.auth.api.enums;

/**
 * 第三方数据源
 */
public enum ProviderKeyEnums{

    XS_CITYBRAIN("xsCityBrain","萧山城市大脑"),
    DING_TALK("dingtalk","钉钉"),
    XS_DIGITAL_CITY_MANAGEMENT("xsDigitalCityManagement","萧山数字成城管");

    ProviderKeyEnums(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans all constants and returns the first match's name. A null or unknown code throws
     * RuntimeException. The constant it is called on plays no part:
     * DING_TALK.getNameByCode("xsCityBrain") returns XS_CITYBRAIN's name.
     */
    public String getNameByCode(String code){
        ProviderKeyEnums nameE = null;
        for (ProviderKeyEnums e : ProviderKeyEnums.values()) {
            if (e.getCode().equals(code)) {
                nameE = e;
                break;
            }
        }
        if(nameE == null){
            throw new RuntimeException("不存在");
        }
        return nameE.getName();
    }

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
