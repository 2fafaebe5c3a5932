/*
 * Maps each failure the basic-info application layer can report to a numeric code and a Chinese
 * message for callers, exposed through the IEnum contract. Each constant passes its pair to the
 * constructor, which stores them in two fields that getCode and getMessage return unchanged. Codes
 * are grouped in numeric blocks per business area, such as 205xx for file records, 206xx for
 * organisations, and 40xxx to 41xxx for map-backed assets like rivers, stations and pump gates.
 * Neither codes nor message texts are unique across constants, so callers should branch on the
 * constant itself rather than on its code or text.
 */
package com.valdanix.xiaoshan.basicinfo.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

/**
 * 统一异常枚举
 */
public enum UnifiedExceptionEnum implements IEnum {
    /**
     * File-record errors occupy 20501 to 20503; the oversize entry only carries a message stating
     * a limit of 1000 records per save, and no limit is enforced inside this enum.
     */
    COMMON_FILE_SAVE_OVERSIZE_1000(20501,"文件数据保存不能超过1000个！"),
    COMMON_FILE_ENTITY_ID_NOT_NULL(20502,"业务实体不能为空！"),
    COMMON_FILE_TYPE_NOT_NULL(20503,"文件类型不能为空！"),

    //部门异常
    ORG_ADD_REPEAT(20601,"新增单位失败,已存在相同单位！"),
    /**
     * Organisation and department errors run from 20601 to 20614; several share a message text
     * under different codes, for example 20602 and 20610, so logs should record the code to tell
     * them apart.
     */
    ORG_ADD_FAIL(20602,"新增单位失败！"),
    ORG_UPDATE_REPEAT(20603,"修改单位失败,已存在相同单位！"),
    ORG_PARAM_NOT_NULL(20604,"未传入参数！"),
    ORG_PARAM_UNIT_EXIST(20605,"单位下存在部门无法删除！"),
    ORG_PARAM_DEPARTMENT_EXIST(20606,"单位下存在部门无法删除！"),
    ORG_NAME_REPEAT(20607,"部门名称重复！"),
    ORG_CODE_REPEAT(20608,"编号重复！"),
    ORG_PARENT_DEPARTMENT_NOT_EXIST(20609,"父部门不存在！"),
    ORG_ADD_DEPARTMENT_FAIL(20610,"新增单位失败！"),
    ORG_DEPARTMENT_NOT_EXIST(20611,"新增单位失败！"),
    ORG_DEPARTMENT_NOT_EDIT(20612,"此部门存在子部门，不能改变其所在单位！"),
    ORG_DEPARTMENT_EDIT_FAIL(20613,"更新部门失败！"),
    ORG_DEPARTMENT_FAIL_DEL_LAYER(20614,"删除图层失败！"),


/*****************************************************************************/
    //水质断面
/*****************************************************************************/
    WAT_QUA_FRA_SUR_INVALID_ID(40000, "无效的ID"),
    /**
     * Water-quality section errors start at 40000; 40004 and 40006 are each used by two constants
     * below, so one of these codes can stand for two different messages.
     */
    WAT_QUA_FRA_SUR_RIVER_ID_NOT_NULL(40001, "河道id不能为空！"),
    WAT_QUA_FRA_SUR_CODE_REPEAT(40002, "水质断面编码重复！"),
    WAT_QUA_FRA_SUR_NOT_EXIST(40003, "该断面不存在！"),
    WAT_QUA_FRA_SUR_ID_AND_TIME_NOT_NULL(40004, "id和time不能为空"),
    WAT_QUA_FRA_SUR_NOT_NULL(40004, "水质断面不能为空！"),
    WAT_QUA_FRA_SUR_LAYER_SYN(40005, "水质断面图层数据同步失败！"),
    WAT_QUA_FRA_SUR_NAME_REPEAT(40006, "水质断面名称重复！"),
    WAT_QUA_FRA_SUR_EXPORT_SELECTED_NOT_EMPTY(40006, "水质断面导出选中项不能为空！"),

    //镇街
    /*****************************************************************************/
    DIVISION_FAIL_LAYER(40101,"镇街同步图层失败！"),
    /**
     * Town and community errors use 40101 to 40109; several report failures to sync or delete map
     * layers or pictures rather than bad input.
     */
    TOWN_FAIL_LAYER(40102,"社区同步图层失败！"),
    TOWN_RECORD_NULL(40103,"查询记录为空"),
    TOWN_DEL_ITEM_NULL(40104,"请选择删除项！"),
    TOWN_FAIL_DEL_LAYER(40105,"删除图层失败！"),
    DIVISION_ID_NULL(40106,"镇街id为空！"),
    DIVISION_INFO_NULL(40107,"该镇街下无社区信息！"),
    TOWN_INFO_NULL(40108,"无镇街信息！"),
    DIVISION_FAIL_DEL_PIC(40109,"删除图片失败！"),


    //河道
 /*****************************************************************************/
    RIVER_CODE_NULL(40201, "河道编码不能为空！"),
    /**
     * River errors span 40201 to 40215, covering validation, layer and picture cleanup, Excel
     * import and export, and overlapping date ranges for maintenance units.
     */
    RIVER_CODE_HAD_EXIST(40202,"河道编码已经存在！"),
    RIVER_FAIL_LAYER(40203, "河道图层同步失败！"),
    RIVER_INVALID_ID(40204, "无效ID！"),
    RIVER_FAIL_DEL_PIC(40205, "删除图片失败！"),
    RIVER_FAIL_DEL_ENTITY(40206, "删除全局统一对象失败！"),
    RIVER_FAIL_DEL_LAYER(40207, "删除图层失败！"),
    RIVER_BATCH_DEL_PIC(40208, "批量删除图片失败！"),
    RIVER_BATCH_DEL_ENTITY(40209, "批量删除实体对象失败！"),
    RIVER_RECORD_NULL(40210, "该记录不存在！"),
    RIVER_FAIL_IMPORT(40211, "数据导入失败！"),
    RIVER_FAIL_EXPORT(40212, "模板导出失败！"),
    RIVER_FAIL_EXCEL_PARSE(40213, "excel解析失败！"),
    RIVER_NAME_HAD_EXIST(40214, "河道名称已经存在！"),
    RIVER_DATE_HAD_REPEAT(40215,"养护单位时间段有重复区间！"),


    //水质监测站
 /*****************************************************************************/
    WATERQUALITY_DEVICECODE_REPEAT(40301, "设备编号重复！"),
    WATERQUALITY_DEVICECODE_ID_NOT_NULL(40302, "监测站id不能为空！"),
    WATERQUALITY_DEVICECODE_FAIL_ENTITY(40303, "删除全局实体数据失败！"),
    WATERQUALITY_DEVICECODE_FAIL_ID(40304, "删除数据失败！"),
    WATERQUALITY_DEVICECODE_FAIL_EXPORT(40305, "导出数据失败！"),
    WATERQUALITY_ID_NULL(40306, "ID不可为空！"),
    WATERQUALITY_SITE_NOT_EXIST(40307, "水质站点不存在！"),
    WATERQUALITY_CODE_REPEAT(40308, "监测点编码重复！"),


    //监测项目分组重名
 /*****************************************************************************/
    MONITORITEM_GROUP_REPEAT(40501, "存在名称相同的分组！"),


    //绑定关联的实体不存在错误码
 /*****************************************************************************/
    ENTITY_NOT_EXIST(40601, "被绑定的实体不存在！"),
    /**
     * 40601 is for the entity being bound to and 40602 for the entity doing the binding; 40603
     * rejects a second identical binding.
     */
    ENTITY_BIND_NOT_EXIST(40602, "绑定的实体不存在！"),
    ENTITY_BIND_HAD_EXIST(40603, "已经存在相同的关联绑定！"),

    //水文站点错误码
 /*****************************************************************************/
    HYDROLOGY_CODE_REPEAT(40701, "站点编号重复！"),
    /**
     * Hydrology station errors run from 40701 to 40712; 40705 and 40706 carry the same point-save
     * message.
     */
    HYDROLOGY_DEVICECODE_REPEAT(40702, "监测设备编号重复！"),
    HYDROLOGY_FAIL_ADD(40703, "新增数据失败！"),
    HYDROLOGY_FAIL_ADD_PIC(40704, "保存图片失败！"),
    HYDROLOGY_FAIL_ADD_POINT(40705, "保存点位失败！"),
    HYDROLOGY_ID_NOT_EXIST(40706, "保存点位失败！"),
    HYDROLOGY_FAIL_DEL(40707, "删除失败！"),
    HYDROLOGY_IDS_NOT_NULL(40708, "ids不能为空！"),
    HYDROLOGY_FAIL_DEL_ENTITY(40709, "删除全局表数据失败！"),
    HYDROLOGY_FAIL_DEL_LAYER(40710, "删除点位失败！"),
    HYDROLOGY_ID_NOT_NULL(40711, "id不能为空！"),
    HYDROLOGY_NAME_REPEAT(40712, "站点名称重复！"),



    //公园、绿地等错误码
 /*****************************************************************************/
    PARK_FAIL_DEL_LAYER(40801, "图层删除失败"),
    /**
     * The park, greenbelt and street-furniture errors share the 408xx block with the park-greening
     * group below, which continues from 40810.
     */
    PARK_BATCH_DEL_ENTITY(40802, "删除全局统一对象失败"),
    PARK_FAIL_UPDATE_LAYER(40803, "图层更新失败"),
    GREENBELT_FAIL_DEL_LAYER(40804, "图层删除失败"),
    GREENBELT_FAIL_SAME_CODE(40805, "绿地编号重复"),
    BUILDINGS_FAIL_DEL_LAYER(40806, "图层删除失败"),
    WATERSIDE_DECK_FAIL_DEL_LAYER(40807, "图层删除失败"),
    BILLBOARD_FAIL_DEL_LAYER(40808, "图层删除失败"),
    DUSTBIN_FAIL_DEL_LAYER(40809, "图层删除失败"),

    //园林绿化错误码
/*****************************************************************************/
    PARK_GREENING_FAIL_DEL(40810, "删除失败"),
    PARK_GREENING_FAIL_UPDATE(40811, "修改失败"),
    PARK_GREENING_FAIL_ADD(40812, "新增失败"),
    PARK_GREENING_FAIL_SAME_CODE(40813, "编号重复"),
    PARK_GREENING_FAIL_DEL_LAYER(40814, "图层删除失败"),
    PARK_GREENING_FAIL_ID_ERROR(40815, "ID有误"),
    PARK_GREENING_FAIL_ID_NULL(40816, "ID不能为空"),
    PARK_GREENING_FAIL_SAME_NAME(40817, "名称不能重复"),
    PARK_GREENING_FAIL_EXCEL_PARSE(40818, "导入失败！"),
    /**
     * From here on, codes 40813 and 40817 are reused for required-field messages, so each of those
     * codes maps to several distinct texts within the greening group.
     */
    PARK_GREENING_FAIL_CODE_NULL(40813, "编号不能为空"),
    PARK_GREENING_FAIL_PARK_NAME_NULL(40817, "所属公园不能为空"),
    PARK_GREENING_FAIL_LENGTH_NULL(40817, "长度不能为空"),
    PARK_GREENING_FAIL_WIDTH_NULL(40817, "宽度不能为空"),

    //设计图错误码
    /*****************************************************************************/

    CONCEPTION_MAP_EXIST_ERROR(40819,"该泵闸站或闸站已经配置过流向"),

    /***************************航拍*******************************/
    AERIALMAP_NOT_EXIST(40901, "数据不存在！"),
    /**
     * Aerial-imagery errors use the 409xx block, and 40904 in the same block reports a user who is
     * not logged in.
     */
    AERIALMAP_NOT_RIVER(40902,  "未查询到绑定河道信息!"),
    AERIALMAP_VIDEO_NOT_EXIST(40903,  "航拍图不存在!"),
    NOT_LOG_IN(40904,  "用户未登录!"),

    /**
     * The BARGERIDGE, WATERPURIFICATIONFACILITY and RIVER_OUTFALL blocks (410xx to 412xx) follow
     * one eight-slot pattern: not found, save, layer sync, update, import, export, layer delete,
     * duplicate code.
     */
    BARGERIDGE_NOT_EXIST(41001, "数据不存在！"),
    BARGERIDGE_FAILED_SAVE(41002, "保存失败！"),
    BARGERIDGE_FAILED_SAVE_LAYER(41003, "同步图层失败！"),
    BARGERIDGE_FAILED_UPDATE(41004, "更新数据失败！"),
    BARGERIDGE_FAILED_IMPORT(41005, "导入失败！"),
    BARGERIDGE_FAILED_EXPORT(41006, "导出失败！"),
    BARGERIDGE_FAIL_DEL_LAYER(41007, "删除图层失败！"),
    BARGERIDGE_CODE_HAD_EXIST(41008, "编码已经存在！"),

    /***************************水处理设施*******************************/
    WATERPURIFICATIONFACILITY_NOT_EXIST(41101, "数据不存在！"),
    WATERPURIFICATIONFACILITY_FAILED_SAVE(41102, "保存失败！"),
    WATERPURIFICATIONFACILITY_FAILED_SAVE_LAYER(41103, "同步图层失败！"),
    WATERPURIFICATIONFACILITY_FAILED_UPDATE(41104, "更新数据失败！"),
    WATERPURIFICATIONFACILITY_FAILED_IMPORT(41105, "导入失败！"),
    WATERPURIFICATIONFACILITY_FAILED_EXPORT(41106, "导出失败！"),
    WATERPURIFICATIONFACILITY_FAIL_DEL_LAYER(41107, "删除图层失败！"),
    WATERPURIFICATIONFACILITY_CODE_HAD_EXIST(41108, "编码已经存在！"),

    /***************************河流排水口*******************************/
    RIVER_OUTFALL_NOT_EXIST(41201, "数据不存在！"),
    RIVER_OUTFALL_FAILED_SAVE(41202, "保存失败！"),
    RIVER_OUTFALL_FAILED_SAVE_LAYER(41203, "同步图层失败！"),
    RIVER_OUTFALL_FAILED_UPDATE(41204, "更新数据失败！"),
    RIVER_OUTFALL_FAILED_IMPORT(41205, "导入失败！"),
    RIVER_OUTFALL_FAILED_EXPORT(41206, "导出失败！"),
    RIVER_OUTFALL_FAIL_DEL_LAYER(41207, "删除图层失败！"),
    RIVER_OUTFALL_FAIL_CODE_HAD_EXIST(41208, "编码已经存在！"),

    /***************************闸泵站*******************************/
    PUMP_GATE_REPEAT_CODE(41301, "泵闸站编码不可重复！"),
    /**
     * Pump-gate errors run from 41301 to 41317 and also cover the pumps, gates and hoists attached
     * to a station.
     */
    PUMP_GATE_REPEAT_NAME(41302, "名称不可重复！"),
    PUMP_GATE_NOT_EXIST(41303, "闸泵站数据不存在！"),
    PUMP_GATE_FAILED_DEL_ENTITY(41304, "删除全局数据失败！"),
    PUMP_GATE_FAILED_DEL_LAYER(41305, "删除图层失败！"),
    PUMP_GATE_FAILED_DEL_PIC(41306, "删除图片失败！"),
    PUMP_GATE_FAILED_DEL_BATCH(41307, "批量删除失败！"),
    PUMP_GATE_FAILED_DEL_PUMP(41308, "删除泵站数据失败！"),
    PUMP_GATE_FAILED_DEL_GATE(41309, "删除闸门数据失败！"),
    PUMP_GATE_INVALID_ID(41310, "无效ID！"),
    PUMP_REPEAT_CODE(41311, "泵站编码已经存在!"),
    PUMP_REPEAT_NAME(41312, "泵站名称已经存在!"),
    GATE_REPEAT_CODE(41313, "闸门编码已经存在!"),
    GATE_REPEAT_NAME(41314, "闸门名称已经存在!"),
    HOIST_REPEAT_CODE(41315, "启闭机编码已经存在!"),
    HOIST_REPEAT_NAME(41316, "启闭机名称已经存在!"),
    PUMP_GATE_FAILED_DEL_HOIST(41317, "删除启闭机数据失败！"),

    /***************************闸站*******************************/
    GATE_STATION_REPEAT_CODE(41401, "闸站编码不可重复！"),
    /**
     * Gate-station errors follow the same layout as the pump-gate block, using 41401 to 41409.
     */
    GATE_STATION_REPEAT_NAME(41402, "闸站名称不可重复！"),
    GATE_NOT_EXIST(41403, "闸站数据不存在！"),
    GATE_FAILED_DEL_ENTITY(41404, "删除全局数据失败！"),
    GATE_FAILED_DEL_LAYER(41405, "删除图层失败！"),
    GATE_FAILED_DEL_PIC(41406, "删除图片失败！"),
    GATE_FAILED_DEL_BATCH(41407, "批量删除失败！"),
    GATE_FAILED_DEL_GATE(41408, "删除闸门数据失败！"),
    GATE_INVALID_ID(41409, "无效ID！"),
    /***************************排涝预案*******************************/
    DRAINAGE_PLAN_REPEAT_NAME(41501, "排涝预案名称不可重复！"),
    DRAINAGE_PLAN_NOT_EXIST(41502, "数据不存在！"),
    DRAINAGE_PLAN_FILE_NOT_EXIST(41503, "文件不存在！"),
    /***************************排涝包围圈*******************************/
    DRAINAGE_ENCIRCLEMENT_REPEAT_NAME(41601, "排涝包围圈名称不可重复！"),
    /**
     * Drainage plan errors use 415xx and drainage encirclement errors use 416xx.
     */
    DRAINAGE_ENCIRCLEMENT_FAIL_SAVE(41602, "排涝包围圈新增失败！"),
    DRAINAGE_ENCIRCLEMENT_NOT_EXIST(41603, "排涝包围圈数据不存在！"),
    DRAINAGE_ENCIRCLEMENT_FAILED_UPDATE(41604, "排涝包围圈更新失败！"),
    DRAINAGE_ENCIRCLEMENT_FAILED_DEL_LAYER(41605, "删除图层失败！"),
    DRAINAGE_ENCIRCLEMENT_INVALID_ID(416065, "无效ID！"),
    /***************************超图*******************************/
    MAP_BUSINESS_ID_NULL(41701, "业务ID不可为空！"),
    /**
     * Map-layer errors sit in 417xx, including 41704 for a missing map-service token; 41801
     * follows as a separate maintenance-info delete failure.
     */
    MAP_LAYER_NAME_NULL(41702, "图层名称不可为空！"),
    MAP_SAVE_FAIL(41703, "图层保存超时，请重新保存！"),
    TOKEN_NOT_NULL(41704, "未获取到超图的token信息！"),
    DEL_MAINTAIN_INFO_FAIL(41801, "删除养护信息失败！"),

    /**
     * The semicolon ends the constant list; the six-digit code 100201 lies outside the five-digit
     * blocks used above.
     */
    PARAM_NOT_NULL(100201, "保存列表不可为空！");

    /**
     * Set only in the constructor and not reassigned anywhere in this enum, so each constant's
     * code and message stay fixed for the life of the program.
     */
    private Integer code;
    private String message;

    /**
     * Enum constructors are implicitly private, so only the constants declared above create
     * instances, each passing its own literal code and message.
     */
    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the boxed code as stored; every constant passes a literal, so it is never null.
     */
    public Integer getCode() {
        return this.code;
    }

    /**
     * Implements the IEnum message accessor, returning the text exactly as declared, including its
     * full-width punctuation.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

}
