/*
 * Lists the known third-party login providers, each pairing a lookup code with a display name.
 */
package com.valdanix.xiaoshan.auth.api.enums;

public enum  ProviderKeyEnums {

    XS_CITYBRAIN("xsCityBrain", "萧山城市大脑"),

    DING_TALK("dingtalk", "钉钉"),

    XS_DIGITAL_CITY_MANAGEMENT("xsDigitalCityManagement","萧山数字成城管"),

    GOV_DING_TALK("govDingTalk","浙政钉");

    private String code;

    private String name;

    ProviderKeyEnums(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getNameByCode(String code){
        ProviderKeyEnums nameE = null;
        // Scans every constant for an exact, case-sensitive code match: "dingtalk" finds
        // DING_TALK, but "DingTalk" matches nothing and leads to the exception below.
        for (ProviderKeyEnums e : ProviderKeyEnums.values()) {
            if (e.getCode().equals(code)){
                nameE = e;
                break;
            }
        }

        if (nameE == null){
            throw new RuntimeException("不存在");
        }

        return nameE.getName();
    }


    public String getCode() {
        return code;
    }

    /**
     * These setters change the shared enum constant itself, so later lookups by code see the new
     * values.
     */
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
