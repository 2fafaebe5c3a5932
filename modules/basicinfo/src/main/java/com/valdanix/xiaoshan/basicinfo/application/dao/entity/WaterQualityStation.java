/*
 * Maps one row of basic_water_quality_station for MyBatis-Plus, with Lombok-generated accessors,
 * builder and constructors. Every non-static field is read as a column, including the name fields
 * stored beside their ids, so adding a field needs a matching column or an exclusion. Several
 * values exist in two forms, such as a time and a date or two area fields, kept as separate
 * columns with nothing in this class tying them together.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDate;
import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * WaterQualityStation
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_water_quality_station")
@ApiModel(value = "WaterQualityStation")
public class WaterQualityStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * INPUT key: the caller sets entityId before insert, and selectById and updateById match on
     * it.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private Long paramTypeId;

    private String siteName;

    private String deviceCode;

    private String siteCode;

    private Integer townShipId;

    private Integer warnState;

    /**
     * Deletes through MyBatis-Plus set this flag, and its generated selects leave flagged rows
     * out.
     */
    @TableLogic
    private Integer isDeleted;

    private Integer isOnline;

    private String name;

    private String code;

    private String monitorDeviceCode;

    private String monitorType;

    /**
     * A LocalDateTime column, separate from the LocalDate startUseTimeExport below.
     */
    private LocalDateTime startUseTime;

    private String longitude;

    private String latitude;

    private Integer synthesizeDecide;

    private Long belongRiverId;

    private Long managerOrgId;

    private Long constructOrgId;

    private Long regionId;

    private Long divisionId;

    private Integer isImportance;

    /**
     * Long here, where other entities type their orderField as Integer.
     */
    private Long orderField;

    private Long functionType;

    private Integer area;

    private LocalDateTime createTime;

    private String address;

    private String areaName;

    private String belongRiverName;

    private String functionTypeName;

    private String regionName;

    private String divisionName;

    private String location;

    private String managerOrgName;

    private String managerContacts;

    private String managerPhone;

    private String constructOrgName;

    private String constructContacts;

    private String constructPhone;

    /**
     * Its own column, typed LocalDate; setting startUseTime does not fill it.
     */
    private LocalDate startUseTimeExport;

    private String isImportanceName;

    private String paramTypeName;

    private Integer controlLevel;

    /**
     * An ordinary column, not the key; MyBatis-Plus id lookups use entityId.
     */
    private Long id;

    private String synthesizeDecideName;

    private LocalDateTime dataTime;

    private Long factorCategory;

    private String factorCategoryName;

    private Long monitorItemGroupId;

    /**
     * An Integer column distinct from both area and the Integer-typed areaId in other entities.
     */
    private Integer areaId;

    private LocalDateTime collectionTime;

}
