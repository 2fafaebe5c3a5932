/*
 * Maps one row of the BASIC_WATER_QUALITY_STATION table to a MyBatis-Plus entity describing a
 * water-quality monitoring site: its location, river, organisations and contacts, device, and
 * latest status flags. Lombok generates accessors, equals/hashCode, a builder and both
 * constructors. MyBatis-Plus can instantiate rows through the no-argument constructor, while the
 * builder relies on the all-argument one. Every persisted field names its column explicitly, so
 * Java field names need not match column names.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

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
 * 水质监测点表
 */
@TableName(value = "BASIC_WATER_QUALITY_STATION")
@Data
@ApiModel(value="WaterQualityStation对象", description="")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WaterQualityStation implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus does not generate the key, so the caller must set entityId
     * before inserting; leaving it null passes a null key to the insert.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    /**
     * The field is called area but maps to the DISTRICT column, so wrappers written with column
     * names must use DISTRICT.
     */
    @TableField(value = "DISTRICT")
    @ApiModelProperty("所在区域")
    private Integer area;

    @TableField(value = "BELONG_RIVER_ID")
    @ApiModelProperty("所属河道id")
    private Long belongRiverId;

    @TableField(value = "SITE_NAME")
    @ApiModelProperty("监测点名称")
    private String siteName;

    @TableField(value = "SITE_CODE")
    @ApiModelProperty("监测点编号")
    private String siteCode;

    @TableField(value = "ADDRESS")
    @ApiModelProperty("所在地址")
    private String address;

    @TableField(value = "DEVICE_CODE")
    @ApiModelProperty("检测设备编码")
    private String deviceCode;

    @TableField(value = "CONSTRUCT_CONTACTS")
    @ApiModelProperty("建设单位联系人")
    private String constructContacts;

    @TableField(value = "MANAGER_CONTACTS")
    @ApiModelProperty("管理单位联系人")
    private String managerContacts;

    /**
     * Coordinates are stored as text, so numeric comparisons or range queries need a conversion
     * first.
     */
    @TableField(value = "LONGITUDE")
    @ApiModelProperty("经度")
    private String longitude;

    @TableField(value = "LATITUDE")
    @ApiModelProperty("纬度")
    private String latitude;

    /**
     * With TableLogic, MyBatis-Plus turns deletes into an update of this flag and adds a
     * not-deleted condition to its generated queries; the INSERT fill lets the meta-object handler
     * supply the initial value.
     */
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    /**
     * Filled by MyBatis-Plus on insert only, so later updates leave it unchanged.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on insert and again on every update through MyBatis-Plus.
     */
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @TableField(value = "IS_ONLINE")
    @ApiModelProperty("是否在线:0离线，1在线")
    private Integer isOnline;

    @TableField(value = "PARAM_TYPE_ID")
    @ApiModelProperty("参数类型")
    private Long paramTypeId;

    @TableField(value = "FUNCTION_TYPE")
    @ApiModelProperty("功能类型")
    private Long functionType;

    @TableField(value = "MANAGER_ORG_ID")
    @ApiModelProperty("管理单位id")
    private Long managerOrgId;

    @TableField(value = "CONSTRUCT_ORG_ID")
    @ApiModelProperty("建设单位id")
    private Long constructOrgId;

    @TableField(value = "START_USE_TIME")
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;

    @TableField(value = "CONSTRUCT_PHONE")
    @ApiModelProperty("建设单位联系人电话")
    private String constructPhone;

    @TableField(value = "MANAGER_PHONE")
    @ApiModelProperty("管理单位联系人电话")
    private String managerPhone;

    @TableField(value = "REGION_ID")
    @ApiModelProperty("所属区域id")
    private Long regionId;

    @TableField(value = "DIVISION_ID")
    @ApiModelProperty("镇街id")
    private Long divisionId;

    /**
     * The field isImportance maps to the column IS_IMPOTANCE; the annotation, not the field name,
     * decides the column.
     */
    @TableField(value = "IS_IMPOTANCE")
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    @TableField(value = "WARN_STATE")
    @ApiModelProperty("预警状态 0无 1有")
    private Integer warnState;

    @TableField(value = "ORDER_FIELD")
    @ApiModelProperty("排序字段")
    private Long orderField;

    @TableField(value = "SYNTHESIZE_DECIDE")
    @ApiModelProperty("水质综合判定")
    private Integer synthesizeDecide;

    /**
     * Holds the time of the last data collection, which is separate from updateTime, the time the
     * row itself last changed.
     */
    @TableField(value = "COLLECTION_TIME")
    @ApiModelProperty("最后更新采集时间")
    private LocalDateTime collectionTime;

}
