/*
 * Pairs each work unit's short code with its full display name. Two static lookups translate in
 * either direction by a linear scan over values(), stop at the first match, and return null for an
 * unknown or null argument. Constant names differ from the code strings, so lookups go through
 * getCode, not name() or valueOf.
 */
package com.valdanix.xiaoshan.event.api.enums;

/**
 * @Description : 事件组织 code 枚举
 */
public enum EventOrgEnum {



    /**
     * Constants are searched in this order, and the codes and names here are each distinct, so
     * each lookup has at most one answer.
     */
    H00("HDZX", "萧山区水设施河道中心"),

    H01("DPHD", "东片河道养护班组"),

    H02("XPHD", "西片河道养护班组"),

    H03("NPHD", "南片河道养护班组"),

    H04("BPHD", "北片河道养护班组"),

    H05("GYYB", "公园养护一标段班组"),

    H06("GYEB", "公园养护二标段班组"),

    H07("GYSB", "公园养护三标段班组"),

    H08("GYFB", "公园养护四标段班组"),

    H09("GYWB", "公园养护五标段班组"),

    H10("SSYW", "河道设施运维班组"),

    HA("BABZ", "保安班组"),

    HB("BPLX", "北片零星工程维修"),

    HD("SSXC", "河道设施巡查班组"),

    HF("FSLX", "福寿螺消杀班组"),

    HG("GJXC", "古建巡检班组"),

    HJ("JDLX", "机动零星工程维修"),

    HL("LDSD", "路灯水电班组"),

    HN("NPLX", "南片零星工程维修"),

    HQ("QLJC", "桥梁检测班组"),

    HS("JSSS", "净水设施巡查班组"),

    HW("WSGW", "污水管网维护"),

    HY("YJQZ", "夜间清障班组"),

    HZ("BZGL", "泵站管理班组");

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

    private String code;

    private String name;

    private EventOrgEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static String getCodeByName(String name) {
        String result = null;
        EventOrgEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventOrgEnum item = enums[i];
            if (item.getName().equals(name)) {
                result = item.getCode();
                break;
            }
        }
        return result;
    }

    public static String getNameByCode(String code) {
        String result = null;
        EventOrgEnum[] enums = values();
        for (int i = 0; i < enums.length; ++i) {
            EventOrgEnum item = enums[i];
            // Matching is exact and case-sensitive: "dphd" finds nothing, while "DPHD" returns
            // 东片河道养护班组.
            if (item.getCode().equals(code)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
