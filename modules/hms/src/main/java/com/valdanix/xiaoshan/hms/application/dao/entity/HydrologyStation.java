/*
 * MyBatis-Plus entity for one row of basic_hydrology_station, with each field bound explicitly to
 * an upper-case column. Three columns are filled automatically through FieldFill: the delete flag
 * on insert, the create time on insert, and the update time on insert and update. Those fills take
 * effect only for writes made through MyBatis-Plus, so plain SQL writes, like those in
 * HmsJobsTest, must supply those values themselves. Lombok provides the accessors, a builder, and
 * both a no-argument and an all-argument constructor.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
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
 * <p>
 * 水文监测站对象(自动监测站)
 * </p>
 */
@TableName("basic_hydrology_station")
@ApiModel(value="水文监测站对象(自动监测站)", description="")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HydrologyStation implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus generates no key: the caller must set entityId before an
     * insert.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    @TableField("NAME")
    @ApiModelProperty("检测站名称")
    private String name;

    @TableField("CODE")
    @ApiModelProperty("监测站编码")
    private String code;

    /**
     * A String code and not a number; HmsJobsTest writes "1" for its water-level station and "3"
     * for its rain station.
     */
    @TableField("MONITOR_TYPE")
    @ApiModelProperty("检测功能")
    private String monitorType;

    @TableField("BELONG_OBJ_TYPE")
    @ApiModelProperty("所属主体 @values 河道|闸泵站")
    private String belongObjType;

    @TableField("RELATE_OBJ_ID")
    @ApiModelProperty("河道id")
    private Long relateObjId;

    @TableField("MONITOR_ADDRESS")
    @ApiModelProperty("监测地址")
    private String monitorAddress;

    /**
     * Longitude and latitude are both kept as text, so any caller that needs numbers has to parse
     * them.
     */
    @TableField("MONITOR_LONGITUDE")
    @ApiModelProperty("经度")
    private String monitorLongitude;

    @TableField("MONITOR_LATITUDE")
    @ApiModelProperty("纬度")
    private String monitorLatitude;

    /**
     * HmsJobsTest gives this column the same value that its readings carry in deviceCode.
     */
    @TableField("MONITOR_DEVICE_CODE")
    @ApiModelProperty("监测设备编码")
    private String monitorDeviceCode;

    @TableField("CONSTRUCT_CONTACTS")
    @ApiModelProperty("建设单位联系人")
    private String constructContacts;

    @TableField("MANAGER_CONTACTS")
    @ApiModelProperty("管理单位联系人")
    private String managerContacts;

    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Boxed Integer, so a row without a value reads as null and not as 0.
     */
    @TableField("IS_ONLINE")
    @ApiModelProperty("是否在线  0离线 1在线")
    private Integer isOnline;

    /**
     * Boxed like historyMaxTime below, so a station with no stored maximum has null in both
     * fields.
     */
    @TableField("HISTORY_MAX")
    @ApiModelProperty("历史最大值")
    private Double historyMax;

    @TableField("HISTORY_MAX_TIME")
    @ApiModelProperty("历史最大值时间")
    private LocalDateTime historyMaxTime;

    /**
     * Filled only on insert; the update time below is filled on both insert and update.
     */
    @TableField(value = "CREATE_TIME", fill= FieldFill.INSERT)
    private LocalDateTime createTime;

    @TableField(value = "UPDATE_TIME", fill= FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @TableField("WARN_STATE")
    @ApiModelProperty("预警状态 0 正常 1报警 (对于流量 0 正常 1 低于最小流量 2 低于理想流量)")
    private Integer warnState;

    @TableField("MANAGER_ORG_ID")
    @ApiModelProperty("管理单位id")
    private Long managerOrgId;

    @TableField("CONSTRUCT_ORG_ID")
    @ApiModelProperty("建设单位id")
    private Long constructOrgId;

    @TableField("START_USE_TIME")
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;

    @TableField("CONSTRUCT_PHONE")
    @ApiModelProperty("建设单位联系人电话")
    private String constructPhone;

    @TableField("MANAGER_PHONE")
    @ApiModelProperty("管理单位联系人电话")
    private String managerPhone;

    @TableField("REGION_ID")
    @ApiModelProperty("所属区域id")
    private Long regionId;

    @TableField("DIVISION_ID")
    @ApiModelProperty("乡镇id")
    private Long divisionId;

    /**
     * The annotation, not the field name, decides the column, and the column is spelled
     * IS_IMPOTANCE.
     */
    @TableField("IS_IMPOTANCE")
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    /**
     * Boxed Long, so a row with no ORDER_FIELD value reads as null.
     */
    @ApiModelProperty("排序字段")
    @TableField("ORDER_FIELD")
    private Long orderField;

    @ApiModelProperty("参数类型")
    @TableField("PARAM_TYPE_ID")
    private Long paramTypeId;

    @ApiModelProperty("备注")
    @TableField("REMARK")
    private String remark;

}
