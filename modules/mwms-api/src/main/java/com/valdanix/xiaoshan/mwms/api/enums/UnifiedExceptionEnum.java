/*
 * Lists the error conditions of the warehouse and material system, each pairing a numeric code
 * with a Chinese message for the user. The constants expose both values through the IEnum getters
 * getCode and getMessage. The enum has no lookup by code, so callers refer to the constant
 * directly.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

import com.valdanix.xiaoshan.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {
    /**
     * Covers material category and subcategory codes, warehouse types, map layers, material names
     * and warehouses, plus generic data and ID checks.
     */
    DL_CODE_FAIL(100101,"获取物资大类编码失败"),
    XL_CODE_FAIL(100102,"获取物资小类编码失败"),
    DATA_NOT_EXIST(100103,"数据不存在！"),
    DATA_SAVE_FAIL(100104,"数据保存失败！"),
    ID_NOT_EXISTS(100105,"ID错误"),
    ID_NOT_ALLOW_NULL(100106,"ID不能为空"),
    DATA_DEL_NOT_EXIST(100107,"未查询到需要删除的大类数据！"),
    SAME_NAME_ERROR(100108,"仓库类型名称已存在"),
    ADD_FAIL_ERROR(100109,"新增仓库类型失败"),
    TYPE_IS_USED(100110,"仓库类型已绑定仓库，不可删除"),
    MAP_SAVE_ERROR(100111,"图层数据保存失败"),
    MINOR_HAD_EXIST(100112,"该大类下包含小类数据，不可删除"),
    MATERIAL_HAD_MATERIAL(100113,"该小类下存在物料数据，不可删除"),
    MAP_DELETE_ERROR(100114,"图层删除失败"),
    NAME_NOT_REPEAT(100115,"该物料名称已存在，不可重复"),
    PRIMARY_NAME_NOT_REPEAT(100116,"大类名称已存在，不可重复"),
    MINOR_NAME_NOT_REPEAT(100117,"小类名称已存在，不可重复"),
    WAREHOUSE_NAME_SAME_ERROR(100188,"仓库名称重复，请重新命名！"),
    PARENT_ID_NOT_NULL(100118,"parentId不可为空"),
    ADD_WAREHOUSE_FAIL_ERROR(100109,"新增仓库失败"),
    /**
     * Covers acceptance forms, contracts, attachments, login, inbound applications and the
     * exception evidence they require.
     */
    ACCEPTANCE_CODE_NOT_REPEAT(100110,"验收单编号不可重复！"),
    CONTRACT_CODE_NOT_REPEAT(100111,"合同编号不可重复！"),
    DEL_FILE_FAIL(100112,"删除附件失败！"),
    NOT_EDIT(100113,"该验收单已提交，不可修改！"),
    NOT_DEL(100114,"该验收单已提交，不可删除！"),
    NOT_LOG(100115,"请先登录！"),
    RK_CODE_FAIL(100116,"获取入库申请单编码失败"),
    RK_APPLY_NOT_EXIST(100117,"入库申请单不存在"),
    APPLY_NOT_DEL(100114,"该申请单已提交，不可修改！"),
    HAD_HANDLE(100115,"该任务已被处理！"),
    MATERIAL_NOT_BAND(100116,"未查询到绑定的物资信息！"),
    WAREHOUSE_NOT_CHOOSE(100117,"存在未选择仓库的物资！"),
    ACCEPTANCE_APPLY_NOT_EXIST(100118,"验收申请单数据不存在！"),
    EXCEPTION_LIST_NOT_NULL(100119,"存在异常的情况下异常清单不可为空！"),
    SUPPORT_NOT_NULL(100120,"存在异常的情况下佐证材料不可为空！"),
    IN_STOCK_APPLY_NOT_NULL(100121,"存在异常的情况下佐证材料不可为空！"),
    /**
     * Covers outbound applications, stocktaking records, Excel import and export, and stock
     * levels.
     */
    CK_CODE_FAIL(100122,"获取出库申请单编码失败"),
    UPD_FAIL(100123,"更新出库物资关联表中的状态及数量失败"),
    ADD_CHECK_RECORD(100124,"新增盘点记录失败"),
    EXPORT_FAIL_ERROR(10125, "导出失败"),
    RESULT_NOT_BE_NULL(10126, "盘点结果不能为空"),
    IMPORT_FAIL_ERROR(10127, "导入失败"),
    MATERIAL_NOT_EXIST(10128, "未从物资库中查询到该物资！"),
    STOCK_QUANTITY(10129, "库存剩余量不足！"),
    OUT_STOCK_NOT_EXIST(10130, "出库申请单不存在！"),
    /**
     * Covers scrapping and its approval process: step updates, revocation, finished processes and
     * who may act.
     */
    SCRAP_CODE_FAIL(10131, "获取报废编号序列失败！"),
    WAREHOUSE_MATERIAL_NOT_EXIST(10132, "所选仓库中不存在该物料！"),
    QUANTITY_NOT_ENOUGH(10133, "报废数量大于库存现存量！"),
    APPLY_HANDLED(10134, "申请单已经被审批"),
    SCRAP_UPD_FAILED(10135, "流程状态更新失败"),
    CURRENT_LINK_UPD_FAILED(10136, "当前环节更新失败"),
    NEXT_LINK_ADD_FAILED(10137, "下一环节新增失败"),
    NOT_REVOKE(10138, "流程已进入审批环节不可撤销！"),
    NOT_REVOKE_AUTH(10139, "只有发起人才可撤销！"),
    LINK_NOT_EXIST(10140, "未查询到环节信息！"),
    UNHANDLE_NOT_EXIST(10141, "未查询到未处理的环节！"),
    PROC_HAD_FINISHED(10142, "流程已经结束！"),
    PROC_HHAD_REVOKED(10143, "流程已被撤销！"),
    NO_AUTH(10145, "暂无权限进行此操作，请联系管理员！"),
    NOT_UPD_AUTH(10146, "只有发起人才可修改！"),
    MATERIAL_NULL(10147, "请先选择关联物资！"),
    REVOKED(10148, "报废已被撤销，无法审批！"),
    /**
     * Covers outbound destinations and returns, SMS sending, consumables, and Excel import of
     * outbound data.
     */
    QUANTITY_NOT_EQUAL(10149, "所有去向数量与出库总量不一致，请重新设置！"),
    DIRECTION_NOT_NULL(10150, "当前出库物资为使用状态，请填写使用方和使用位置!"),
    RETURN_DIRECTION_NOT_NULL(10151, "当前出库物资为使用状态，未填写物资去向归还列表，不能进行保存！"),
    RETURN_NUM_NOT_RIGHT(10152, "存在归还数量大于待归还数量的数据，请重新填写！"),
    RETURN_NUM_NOT_ZERO(10153, "归还数量总和不可为0，请重新填写归还数量！"),
    NOT_SEND_MSG(10154, "该操作不进行短信发送！"),
    OUT_STOCK_TYPE_ERR(10155, "消耗品的出库类型只有使用！"),
    MATERIAL_STATUS_ERR(10156,  "消耗品的物品状态只有库存中！"),
    MATERIAL_EMPTY(10157, "该仓库下目前已无物料存在，请下载最新的导入模板！"),
    IMPORT_MATERIAL_NAME_EMPTY(10158, "物料名称为必填项，EXCEL中存在为空的数据！"),
    IMPORT_OUTSTOCK_TYPE_EMPTY(10159, "出库类型为必填项，EXCEL中存在为空的数据！"),
    IMPORT_QUANTITY_EMPTY(10160, "数量为必填项，EXCEL中存在为空的数据！"),
    IMPORT_WAREHOUSE_EMPTY(10161, "仓库名称为必填项，EXCEL中存在为空的数据！"),
    WAREHOUSE_EMPTY(10162, "该仓库下目前已无仓库存在，请下载最新的导入模板！");

    /**
     * Set only by the constructor. The enum declares no setters, so each constant keeps its
     * declared code and message.
     */
    private Integer code;
    private String message;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Implements the IEnum accessor, returning the code declared with the constant, for example
     * 10129 for STOCK_QUANTITY.
     */
    @Override
    public Integer getCode() {
        return code;
    }

    /**
     * Implements the IEnum accessor, returning the declared message text unchanged.
     */
    @Override
    public String getMessage() {
        return message;
    }


}
