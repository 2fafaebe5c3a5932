/*
 * Lists event sub-categories, each carrying a group type, a level and a display name. Types 1 and
 * 2 are shared by many constants, so the static lookups resolve a name to its group type, and a
 * type to the name of the first matching constant in declaration order. Level is stored, but
 * neither lookup reads it.
 */
package com.valdanix.xiaoshan.event.api.enums;

public enum EventSmallTypeEnum {
    /**
     * Constants in group type 1 use levels 1 to 3, and constants in group type 2 use level 0.
     */
    MW(1,1,"密网"),
    DLWF(1,1,"地笼等违法渔具"),
    LXLJ(1,1,"零星垃圾与固废（10平方米以下）"),
    YBLJ(1,2,"一般垃圾与固废（10平方米以上）"),
    DBSZ(1,2,"堤坝、水闸等水利设施损毁"),
    HHYJ(1,2,"河湖淤积"),
    HZPW(1,2,"河长、排污口等标识标牌问题"),
    QT(1,2,"其它"),
    HDWJ(1,3,"河道违建"),
    QZSY(1,3,"侵占水域"),
    FFPW(1,3,"新增非法排污口"),
    DYDY(1,3,"电鱼、毒鱼"),
    WSZP(1,3,"污水直排、偷排、漏排"),
    FFCS(1,3,"非法采砂"),
    YDGF(1,3,"有毒固废"),
    SZCP(1,3,"县控以上断面水质超标"),
    HCSZ(1,3,"检查河段或湖泊水质大面积（超过100m2）黑臭的"),


    WSMY(2, 0,"污水冒溢"),
    GWPS(2, 0,"管网破损"),
    JGDS(2, 0,"井盖丢失"),
    GWDS(2, 0,"管网堵塞"),;
    ;

    private Integer type;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    private Integer level;
    private String name;

    EventSmallTypeEnum(Integer type, Integer level, String name) {
        this.level = level;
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

    public static Integer getTypeByName(String name) {
        Integer result = null;
        EventSmallTypeEnum[] enums = EventSmallTypeEnum.values();
        for (EventSmallTypeEnum item : enums) {
            if (item.getName().equals(name)) {
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Type is not unique, so getNameByType(1) stops at MW and getNameByType(2) stops at WSMY.
     * Later constants of a group are never returned.
     */
    public static String getNameByType(Integer type) {
        String result = null;
        EventSmallTypeEnum[] enums = EventSmallTypeEnum.values();
        for (EventSmallTypeEnum item : enums) {
            if (item.getType().equals(type)) {
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
