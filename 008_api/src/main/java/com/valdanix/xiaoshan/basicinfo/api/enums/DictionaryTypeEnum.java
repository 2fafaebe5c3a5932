/*
 * Maps each dictionary category used by the facility records to a pair of a Chinese display name
 * and a short alphanumeric code, grouped into river, pumping station, sluice, reservoir,
 * organisation, road and park sections. Callers read a constant's code or name through the
 * getters. There is no lookup method here, so finding a constant from a code means scanning
 * values(). The fields are mutable and belong to constants shared by the whole program, so a
 * setter call changes what every later caller reads.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

/**
 *@Description
 * 编码用英文别名
 */
public enum DictionaryTypeEnum {

    // 河道水面
    WARNING_LEVEL("预警等级","DTRB0008"),//预警等级
    MANAGE_LEVEL("管理等级","DTRB0002"),//管理等级
    WATER_SYS("水系","DTRB0003"),//水系
    DISCTRICT("片区","DTRB0004"),//片区
    RIVER_FUNCTION("河道功能","DTRB0005"),//河道功能
    REGULATION_SITUATION("整治情况","DTRB0006"),//整治情况


    // 设施
    // 河道
    BARGE_FORM("驳岸形式","DTRF0001"),//河道-驳岸形式
    DRAIN_TYPE("排水类型","DTRF0002"),//河道-排水类型
    SIGNBOARD_TYPE("标志牌类别","DTRF0003"),//河道-标志牌类别
    DOCUMENT_CATEGORY("河道归类","DTRD0001"),//河道-河道归类
    RIVER_UNIT("河道单位","DTRO0001"),//河道-河道单位
    RIVER_LEVEL("河道等级","DTRB0001"),//河道-河道等级
    // 监测
    MONITOR_FUNTION("监测功能","DDRM0001"),//河道-监测功能
    FRACTURE_SURFACE_TYPE("断面类型","DTRM0002"),//河道-断面类型
    WATER_CONTROL_LEVEL("水质控制级别","DTRM0003"),//河道-水质控制级别
    BARGE_TYPE("驳岸类型","DTRB0012"),//河道-驳岸类型
    RIVER_WATER_HOLE_TYPE("配水口形式","DTRH0001"),
    // 泵站
    PUMP_CATEGORY("泵站类型","DTSB0001"),//泵站-泵站类型
    PUMP_FUNCTION("泵站功能","DTSB0002"),//泵站-泵站功能
    PUMP_LEVEL("泵站等级","DTSB0003"),//泵站-泵站等级
    POWER_SUPPLY("供电情况","DTSB0004"),//泵站-供电情况
    PUMP_ENGINEERING_LEVEL("工程级别(泵站)","DTSE0001"),//泵站-工程级别
    PUMP_TYPE("水泵类型","DTSP0001"),//泵站-水泵类型
    SHIFT_NUM("轮班次数","DTSC0001"),//泵站-轮班次数

    // 水闸
    OWN_SLUICE("所属水闸","DTSG0001"),//水闸-所属水闸
    SLUICE_FUNC("水闸功能","DTSG0002"),//水闸-水闸功能
    SLUICE_TYPE("水闸类型","DTSG0003"),//水闸-水闸类型
    SLUICE_RIVER_SIDE("所在河流岸边","DTSG0004"),//水闸-所在河流岸边
    SLUICE_POWER_MODE("供电方式","DTSG0005"),//水闸-供电方式
    ENGINEERING_LEVEL("工程等别","DTSE0002"),//水闸-工程等别
    ENGINEERING_SCALE("工程规模","DTSE0003"),//水闸-工程规模
    MAJOR_BUILDING_LEVEL("主要建筑物级别","DTSE0004"),//水闸-主要建筑物级别
    FORM("闸门形式","DTSG0006"),//水闸-闸门形式
    TYPE("所处类型","DTSG0007"),//水闸-所处类型
    LEVEL("闸门等级","DTSG0008"),//水闸-闸门等级
    MATERIAL("闸门材质","DTSG0009"),//水闸-闸门材质
    OPEN_WAY("开启方式","DTSG0010"),//水闸-开启方式
    /**
     * The name "闸门形式" is also used by FORM, with a different code, so names are not unique and
     * only the code tells the two apart.
     */
    GATE_TYPE("闸门形式","DTSG0011"),//水闸-闸门形式
    MAIN_FUNCTION("主要功能","DTSH0001"),//水闸-主要功能

    SUB_TYPE("河道附属设施类型","DTRF0004"),//河道附属设施类型
    WATER_PURIFICATION_FACILITY_TYPE("净水设施类型","DTRF0005"),//净水设施类型
    RIVER_OUTFALL_FORM("入河排放口形式","DTRF0006"),//入河排放口形式
    //山塘
    SHANTANG("山塘类型","DTST0001"),//山塘类型
    SHANTANG_PROJECT("山塘工程类型","DTST0002"),
    SHANTANG_PROJECT_LEVEL("山塘工程等别","DTST0003"),

    //水库
    RESERVOIR("水库类型","DTRE0001"),
    RESERVOIR_PROJECT("水库类别","DTRE0003"),
    RESERVOIR_PROJECT_LEVEL("水库工程等别","DTRE0002"),

    // 河长制
    RIVER_CHIEF_TYPE("河长制公示牌类型","DTRC0001"),//河长制公示牌-河长制公示牌类型
    COFFERDAM_FORM("围堰形式","DTLP0003"),

    //组织单位
    ORG_UNIT("组织单位","DTOO0001"),
    SEX_TYPE("性别","DTOO0002"),
    STAFF_IDENTITY("人员身份","DTOO0003"),

    //图层
    LAYER_TYPE("图层类型","DTRL0001"),

    //计量区域
    REGION("所属区域","DTRM0004"),


    //表单分类
    FORM_CATEGORY("表单分类","DTBF0001"),

    //巡查任务
    TASK_BUSINESS_CATEGORY("任务业务类型","DTTB0001"),

    //道路
    LAW_ENF_ROAD_TYPE("执法道路类型","DTRT0001"),
    ENV_SAN_ROAD_TYPE("环卫道路类型","DTRS0001"),

    //公园
    BUILDINGS_TYPE("建筑物类型","PGBT0001"),
    BUILDINGS_MATERIAL("建筑物材质","PGBM0001"),
    WATERSIDE_DECK_TYPE("亲水平台类型","PGWT0001"),
    WATERSIDE_DECK_MATERIAL("亲水平台材质","PGWM0001"),
    BILLBOARD_MATERIAL("告示牌材质","PGSM0001"),
    PARK_ROAD_MATERIAL("园路材质","PGPR0001"),
    WALK_ROAD_MATERIAL("游步道材质","PGWR0001"),
    RIVER_PORT_MATERIAL("河埠头材质","PGRP0001"),
    RAILING_MATERIAL("栏杆材质","PGRL0001"),
    PARK_SEAT_MATERIAL("座椅材质","PGPS0001"),
    BRIDGE_MATERIAL("桥梁材质","PGQM0001");

    /**
     * Display name, taken from the constructor's first argument; it is not unique across
     * constants.
     */
    private String name;
    /**
     * Dictionary code, taken from the constructor's second argument; every constant listed has a
     * distinct code, so the code can serve as the matching key.
     */
    private String code;

    /**
     * The arguments come in the order name, then code, which is the reverse of the assignment
     * order. For example, WARNING_LEVEL gets name "预警等级" and code "DTRB0008".
     */
    DictionaryTypeEnum(String name,String code){
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reassigns the code on the shared enum constant. An enum constant exists once per class
     * loader, so the new code stays in effect for all callers until it is set again.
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
