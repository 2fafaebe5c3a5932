/*
 * Maps each dictionary category used by the basic-info module to a Chinese display label and a
 * short lookup code, so other code can name a category by constant instead of by literal code.
 * Each constant goes through the one constructor, which stores both values. The getters read them
 * back, and the setters overwrite them on the shared constant.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum DictionaryTypeEnum {

    /**
     * Arguments go label first, then code; swapping them would store the label as the code and
     * break any lookup keyed on the code.
     */
    WARNING_LEVEL("预警等级", "DTRB0008"),
    MANAGE_LEVEL("管理等级", "DTRB0002"),
    WATER_SYS("水系", "DTRB0003"),
    DISCTRICT("片区", "DTRB0004"),
    RIVER_FUNCTION("河道功能", "DTRB0005"),
    REGULATION_SITUATION("整治情况", "DTRB0006"),
    BARGE_FORM("驳坎形式", "DTRF0001"),
    DRAIN_TYPE("排水类型", "DTRF0002"),
    SIGNBOARD_TYPE("标志牌类别", "DTRF0003"),
    DOCUMENT_CATEGORY("河道归类", "DTRD0001"),
    RIVER_UNIT("河道单位", "DTRO0001"),
    RIVER_LEVEL("河道等级", "DTRB0001"),
    MONITOR_FUNTION("监测功能", "DDRM0001"),
    FRACTURE_SURFACE_TYPE("断面类型", "DTRM0002"),
    WATER_CONTROL_LEVEL("水质控制级别", "DTRM0003"),
    BARGE_TYPE("驳坎类型", "DTRB0012"),

    RIVER_WATER_HOLE_TYPE("配水口形式", "DTRH0001"),

    PUMP_CATEGORY("泵站类型", "DTSB0001"),
    PUMP_FUNCTION("泵站功能", "DTSB0002"),
    PUMP_LEVEL("泵站等级", "DTSB0003"),
    POWER_SUPPLY("供电情况", "DTSB0004"),
    PUMP_ENGINEERING_LEVEL("工程级别(泵站)", "DTSE0001"),
    PUMP_TYPE("水泵类型", "DTSP0001"),
    SHIFT_NUM("轮班次数", "DTSC0001"),

    OWN_SLUICE("所属水闸", "DTSG0001"),
    SLUICE_FUNC("水闸功能", "DTSG0002"),
    SLUICE_TYPE("水闸类型", "DTSG0003"),
    SLUICE_RIVER_SIDE("所在河流岸边", "DTSG0004"),
    SLUICE_POWER_MODE("供电方式", "DTSG0005"),

    ENGINEERING_LEVEL("工程等别", "DTSE0002"),
    ENGINEERING_SCALE("工程规模", "DTSE0003"),
    MAJOR_BUILDING_LEVEL("主要建筑物级别", "DTSE0004"),
    /**
     * FORM and GATE_TYPE carry the same label with different codes, so a label alone does not
     * identify one category; only the code does.
     */
    FORM("闸门形式", "DTSG0006"),
    TYPE("所处类型", "DTSG0007"),
    LEVEL("闸门等级", "DTSG0008"),
    MATERIAL("闸门材质", "DTSG0009"),
    OPEN_WAY("开启方式", "DTSG0010"),
    GATE_TYPE("闸门形式", "DTSG0011"),

    MAIN_FUNCTION("主要功能", "DTSH0001"),
    SUB_TYPE("河道附属设施类型", "DTRF0004"),
    WATER_PURIFICATION_FACILITY_TYPE("净水设施类型", "DTRF0005"),
    RIVER_OUTFALL_FORM("入河排放口形式", "DTRF0006"),
    HOISTING_PUMP_SITUATION("井内提升泵情况", "DTRF0007"),

    SHANTANG("山塘类型", "DTST0001"),
    SHANTANG_PROJECT("山塘工程类型", "DTST0002"),
    SHANTANG_PROJECT_LEVEL("山塘工程等别", "DTST0003"),
    RESERVOIR("水库类型", "DTRE0001"),

    RESERVOIR_PROJECT("水库类别", "DTRE0003"),


    RESERVOIR_PROJECT_LEVEL("水库工程等别", "DTRE0002"),



    //河长制公示牌类型
    RIVER_CHIEF_TYPE("河长制公示牌类型","DTRC0001"),

    COFFERDAM_FORM("围堰形式", "DTLP0003"),
    ORG_UNIT("组织单位", "DTOO0001"),
    SEX_TYPE("性别", "DTOO0002"),
    STAFF_IDENTITY("人员身份", "DTOO0003"),
    LAYER_TYPE("图层类型", "DTRL0001"),
    REGION("所属区域", "DTRM0004"),
    FORM_CATEGORY("表单分类", "DTBF0001"),
    TASK_BUSINESS_CATEGORY("任务业务类型", "DTTB0001"),
    LAW_ENF_ROAD_TYPE("执法道路类型", "DTRT0001"),
    ENV_SAN_ROAD_TYPE("环卫道路类型", "DTRS0001"),

    // 公园绿化
    /* 建筑物类型 */
    BUILDINGS_TYPE("建筑物类型", "PGBT0001"),
    /* 建筑物材质 */
    BUILDINGS_MATERIAL("建筑物材质", "PGBM0001"),
    /* 亲水平台类型 */
    WATERSIDE_DECK_TYPE("亲水平台类型", "PGWT0001"),
    /* 亲水平台材质 */
    WATERSIDE_DECK_MATERIAL("亲水平台材质", "PGWM0001"),
    /* 告示牌材质 */
    BILLBOARD_MATERIAL("告示牌材质", "PGSM0001"),
    /* 园路材质 */
    PARK_ROAD_MATERIAL("园路材质", "PGPR0001"),
    /* 游步道材质 */
    WALK_ROAD_MATERIAL("游步道材质", "PGWR0001"),
    /* 河埠头材质 */
    RIVER_PORT_MATERIAL("河埠头材质", "PGRP0001"),
    /* 栏杆材质 */
    RAILING_MATERIAL("栏杆材质", "PGRL0001"),
    /* 座椅材质 */
    PARK_SEAT_MATERIAL("座椅材质", "PGPS0001"),
    /* 桥梁材质 */
    BRIDGE_MATERIAL("桥梁材质", "PGQM0001");


    /**
     * The second parameter is named type but is stored as the code that getCode returns; for
     * example, WARNING_LEVEL yields code DTRB0008 and name 预警等级.
     */
    DictionaryTypeEnum(String name, String type) {
        this.code = type;
        this.name = name;
    }

    /**
     * Returns the code of this Enum.
     *
     * @return code  the code of this enum
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the code of this Enum.
     *
     * @param code the code to set
     */
    public void setCode(String code) {
        // Each enum constant is a single instance per class loader, so a code set here is seen by
        // every caller holding this constant until it is set again.
        this.code = code;
    }

    /**
     * Returns the name of this Enum.
     *
     * @return name  the name of this enum
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this Enum.
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both fields are non-final so the setters can replace them after construction; the
     * constructor fills both for every constant.
     */
    private String name;
    private String code;
}
