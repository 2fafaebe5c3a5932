/*
 * Links each maintenance group to a data-permission code, which is the constant's name, and a
 * numeric type from 1 to 23. Each code is "ORG_" followed by the EventOrgEnum code of the group
 * with the same label. The two static lookups resolve a code from the type or from the label by
 * scanning values().
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventDataPermissionEnum {

    ORG_DPHD("ORG_DPHD", "东片河道养护班组", 1),
    ORG_XPHD("ORG_XPHD", "西片河道养护班组", 2),
    ORG_NPHD("ORG_NPHD", "南片河道养护班组", 3),
    ORG_BPHD("ORG_BPHD", "北片河道养护班组", 4),
    ORG_GYYB("ORG_GYYB", "公园养护一标段班组（北塘公园等）", 5),
    ORG_GYEB("ORG_GYEB", "公园养护二标段班组（知章公园等）", 6),
    ORG_GYSB("ORG_GYSB", "公园养护三标段班组（载清公园等）", 7),
    ORG_GYFB("ORG_GYFB", "公园养护四标段班组", 8),
    ORG_GYWB("ORG_GYWB", "公园养护五标段班组", 9),
    ORG_SSYW("ORG_SSYW", "河道设施运维班组", 10),
    ORG_BABZ("ORG_BABZ", "保安班组", 11),
    ORG_BPLX("ORG_BPLX", "北片零星工程维修", 12),
    ORG_SSXC("ORG_SSXC", "河道设施巡查班组", 13),
    ORG_FSLX("ORG_FSLX", "福寿螺消杀班组", 14),
    ORG_GJXC("ORG_GJXC", "古建巡检班组", 15),
    ORG_JDLX("ORG_JDLX", "机动零星工程维修", 16),
    ORG_LDSD("ORG_LDSD", "路灯水电班组", 17),
    ORG_NPLX("ORG_NPLX", "南片零星工程维修", 18),
    ORG_QLJC("ORG_QLJC", "桥梁检测班组", 19),
    ORG_JSSS("ORG_JSSS", "净水设施巡查班组", 20),
    ORG_WSGW("ORG_WSGW", "污水管网维护", 21),
    ORG_YJQZ("ORG_YJQZ", "夜间清障班组", 22),
    ORG_BZGL("ORG_BZGL", "泵站管理班组", 23);

    private String name;

    private String desc;

    private Integer type;

    EventDataPermissionEnum(String name, String desc, Integer type) {
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Setters alter the shared constant, which changes what the lookups return for every caller.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * A null or unmatched type returns an empty string rather than null, unlike the label lookup,
     * so a caller gets "" in both cases and cannot tell them apart.
     */
    public static String getDataCodeByType(Integer type) {
        if (type != null) {
            for (EventDataPermissionEnum em : EventDataPermissionEnum.values()) {
                if (em.getType() == type) {
                    return em.getName();
                }
            }
        }
        return "";
    }

    /**
     * Matches the full label exactly, including the bracketed park names; e.g. "保安班组" gives
     * "ORG_BABZ", and a null or unknown label gives null.
     */
    public static String getDataCodeByDesc(String desc) {
        if (desc != null) {
            for (EventDataPermissionEnum em : EventDataPermissionEnum.values()) {
                if (em.getDesc().equals(desc)) {
                    return em.getName();
                }
            }
        }
        return null;
    }
}
