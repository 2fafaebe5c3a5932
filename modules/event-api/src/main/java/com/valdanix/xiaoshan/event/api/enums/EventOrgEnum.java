/*
 * Pairs each group code with its label, covering the HDZX entry and the 23 maintenance groups.
 * Apart from HDZX, each code with an "ORG_" prefix is a code in EventDataPermissionEnum. Two
 * static scans convert between code and label and return null when nothing matches.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventOrgEnum {

    H00("HDZX","萧山区水设施河道中心"),
    H01("DPHD","东片河道养护班组"),
    H02("XPHD","西片河道养护班组"),
    H03("NPHD","南片河道养护班组"),
    H04("BPHD","北片河道养护班组"),
    H05("GYYB","公园养护一标段班组（北塘公园等）"),
    H06("GYEB","公园养护二标段班组（知章公园等）"),
    H07("GYSB","公园养护三标段班组（载清公园等）"),
    H08("GYFB","公园养护四标段班组"),
    H09("GYWB","公园养护五标段班组"),
    H10("SSYW","河道设施运维班组"),
    HA("BABZ","保安班组"),
    HB("BPLX","北片零星工程维修"),
    HD("SSXC","河道设施巡查班组"),
    HF("FSLX","福寿螺消杀班组"),
    HG("GJXC","古建巡检班组"),
    HJ("JDLX","机动零星工程维修"),
    HL("LDSD","路灯水电班组"),
    HN("NPLX","南片零星工程维修"),
    HQ("QLJC","桥梁检测班组"),
    HS("JSSS","净水设施巡查班组"),
    HW("WSGW","污水管网维护"),
    HY("YJQZ","夜间清障班组"),
    HZ("BZGL","泵站管理班组");


    private String code;
    private String name;
    EventOrgEnum(String code, String name) {
        this.code = code;
        this.name = name;

    }

    public String getCode() {
        return code;
    }

    /**
     * Setters change the shared constant, so later lookups see the new code or label.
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

    /**
     * The label must match exactly; e.g. "保安班组" returns "BABZ", while null matches nothing because
     * equals(null) is false.
     */
    public static String getCodeByName(String name) {
        String result = null;
        for(EventOrgEnum item:EventOrgEnum.values()) {
            if (item.getName().equals(name)) {
                result = item.getCode();
                break;
            }
        }
        return result;
    }

    /**
     * The match on the code is case-sensitive, so "babz" returns null rather than the label
     * "保安班组".
     */
    public static String getNameByCode(String code) {
        String result = null;
        for(EventOrgEnum item:EventOrgEnum.values()) {
            if (item.getCode().equals(code)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }
}
