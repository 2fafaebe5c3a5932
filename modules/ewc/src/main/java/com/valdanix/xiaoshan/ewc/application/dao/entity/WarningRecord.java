/*
 * Maps one warning record to the serv_warning_record table through MyBatis-Plus, with Lombok
 * generating accessors, constructors and a builder, and Swagger annotations describing each field
 * for API docs. A row holds the warning's subject, source, item, measured and reference values,
 * and its start and end times. The two message fields exist only on the object and are never
 * written to or read from the table.
 */
package com.valdanix.xiaoshan.ewc.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * @Description: 预警纪录
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("serv_warning_record")
@ApiModel(value = "WarningRecord对象", description = "预警纪录")
public class WarningRecord implements Serializable {

    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this on insert, so leave it null when building a new record.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "预警编号")
    @TableField("CODE")
    private String code;

    @ApiModelProperty(value = "主体id")
    @TableField("ENTITY_ID")
    private Long entityId;

    @ApiModelProperty(value = "主体类型")
    @TableField("ENTITY_TYPE")
    private Integer entityType;

    @ApiModelProperty(value = "报警来源1水文2水质3泵闸站")
    @TableField("FROM_TYPE")
    private Integer fromType;

    @ApiModelProperty(value = "报警类型(1数据2设备)")
    @TableField("WARNING_TYPE")
    private Integer warningType;

    @ApiModelProperty(value = "预警开始时间")
    @TableField("START_TIME")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "预警结束时间")
    @TableField("END_TIME")
    private LocalDateTime endTime;

    @ApiModelProperty(value = "预警项（1水位2小时雨量3瞬时流量4水质等级5泵闸站内水位6泵闸站外水位7离线8故障）")
    @TableField("WARNING_ITEM")
    private Integer warningItem;

    @ApiModelProperty(value = "预警项状态1超上限2低于下限")
    @TableField("WARNING_ITEM_STATUS")
    private Integer warningItemStatus;

    /**
     * Held as text, like the reference value below, rather than as a number.
     */
    @ApiModelProperty(value = "预警项实时值")
    @TableField("WARNING_ITEM_VAL")
    private String warningItemVal;

    @ApiModelProperty(value = "预警项评判参考值")
    @TableField("WARNING_ITEM_STANDARD_VAL")
    private String warningItemStandardVal;

    /**
     * Several factor codes share this one column, joined with commas.
     */
    @ApiModelProperty(value = "超标因子（多个用,分割）")
    @TableField("EXCESSIVE_FACTOR_CODE")
    private String excessiveFactorCode;

    @ApiModelProperty(value = "预警内容")
    @TableField("CONTENT")
    private String content;

    /**
     * exist = false keeps this and the next field out of every generated insert, update and
     * select.
     */
    @ApiModelProperty(value = "消息内容")
    @TableField(exist = false)
    private String messageContent;

    @ApiModelProperty(value = "消息内容详情")
    @TableField(exist = false)
    private String messageDetail;

    /**
     * INSERT fill lets a registered fill handler set this when the row is inserted.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE fill lets the fill handler set this on both insert and update.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    /**
     * Filled only on insert; later updates leave it to explicit assignment.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty(value = "解除方式 1自动 2手动")
    @TableField("DELETED_TYPE")
    private Integer deletedType;

    @ApiModelProperty(value = "是否上报事件 1是")
    @TableField("HAS_REPORT_EVENT")
    private Integer hasReportEvent;

    /**
     * Stored as a string, not as a LocalDateTime like the other time fields.
     */
    @ApiModelProperty(value = "预警前最后一个数据时间")
    @TableField("LAST_DATA_TIME")
    private String lastDataTime;

    @ApiModelProperty(value = "预警主体id")
    @TableField("INFO_ID")
    private Long infoId;


}
