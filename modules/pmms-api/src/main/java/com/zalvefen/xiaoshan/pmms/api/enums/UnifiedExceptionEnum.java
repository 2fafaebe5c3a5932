/*
 * Error catalogue implementing IEnum, so each constant exposes a numeric code and a user-facing
 * message through getCode and getMessage. The codes run from 110001 to 110044 in declaration
 * order, one per constant, with no gaps. Giving a new error the next free code keeps every
 * existing code's meaning unchanged.
 */
package com.zalvefen.xiaoshan.pmms.api.enums;

import com.valdanix.xiaoshan.common.enums.IEnum;

/**
 * 巡查养护业务错误码及提示信息
 */
public enum UnifiedExceptionEnum implements IEnum {
    AREA_PATROL_HAD_EXIST(110001, "已存在进行中的区域巡查"),
    AREA_PATROL_ID_NOT_NULL(110002, "区域巡查id不能为空"),
    ATTAINMENTRATE_NULL(110003, "达标率不能为空"),
    CONF_NOT_EXIST(110004, "配置不存在"),
    CONTENT_NAME_SAME_ERROR(110005, "养护内容名称已存在"),
    DATA_NOT_EXIST(110006, "数据不存在"),
    DATA_NOT_NULL(110007, "数据不能为空"),
    DAYDURATION_NULL(110008, "每日时长不能为空"),
    EVENT_ID_NOT_NULL(110009, "事件id不能为空"),
    EXPORT_FAILED(110010, "Excel导出失败"),
    HAD_FINISHED(110011, "巡查已结束"),
    ID_NOT_ALLOW_NULL(110012, "ID不能为空"),
    ID_NOT_EXIST(110013, "ID不存在"),
    INSPECT_USER_NOT_SAME(110014, "此次审核人与上次审核人不一致，不可修改！"),
    /**
     * MAINTAINNUM_NULL and MAINTAIN_NUM_NULL carry the same message under different codes, so the
     * message alone cannot tell them apart.
     */
    MAINTAINNUM_NULL(110015, "养护次数不能为空"),
    MAINTAIN_NUM_NULL(110016, "养护次数不能为空"),
    MONTHATTAINMENTRATE_NULL(110017, "月达标率不能为空"),
    MONTHDURATION_NULL(110018, "月时长不能为空"),
    MONTHMAINTAINNUM_NULL(110019, "月养护次数不能为空"),
    NOT_CONF_DATA(110020, "未配置考核数据"),
    NOT_CONF_SPAN(110021, "未配置考核周期"),
    NOT_FIND_CONF(110022, "未找到配置"),
    NOT_LOG_IN(110023, "请先登录！"),
    NOT_OPERATE(110024, "无操作权限"),
    NOT_ORG(110025, "用户未分配单位"),
    ORG_DATA_NULL(110026, "单位数据为空"),
    ORG_ID_NOT_NULL(110027, "单位id不能为空"),
    ORG_NAME_NOT_NULL(110028, "单位名称不能为空"),
    ORG_NOT_SAME_ERROR(110029, "单位不一致"),
    ORG_OTHER_NOT_ALLOW_DO_THIS(110030, "非本单位不允许此操作"),
    PATROL_CONFIG_EXIST(110031, "巡查配置已存在"),
    PATROL_CONFIG_NOT_EXIST(110032, "巡查配置不存在"),
    PATROL_CONFIG_SAVE_ERROR_FOR_SYNC(110033, "巡查配置同步保存失败"),
    PATROL_REPORT_ENTITY_DATA_ERROR(110034, "巡查报表实体数据错误"),
    PATROL_REPORT_ITEM_ID_NOT_NULL(110035, "巡查对象id不能为空"),
    PATROL_REPORT_MONTH_TIME_ERROR(110036, "月份时间格式错误"),
    /**
     * Same message as ORG_ID_NOT_NULL; only the code distinguishes the two.
     */
    PATROL_REPORT_ORG_ID_NOT_NULL(110037, "单位id不能为空"),
    PATROL_TYPE_ERROR(110038, "巡查类型错误"),
    POINT_NOT_RIGHT(110039, "坐标不正确"),
    QUESTION_NAME_SAME_ERROR(110040, "问题名称已存在"),
    REPORT_AUDIT_STATUS_ERROR(110041, "审核状态错误"),
    SAVE_AREA_PATROL_FAIL(110042, "保存区域巡查失败"),
    SAVE_DATA_FAIL(110043, "新增数据失败"),
    SEVEN_DAY_LIMIT(110044, "只能查询七天内的数据");

    private final Integer code;
    private final String message;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
