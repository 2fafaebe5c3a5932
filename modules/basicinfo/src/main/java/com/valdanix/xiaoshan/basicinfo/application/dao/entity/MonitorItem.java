/*
 * Maps basic_monitor_item rows, each a monitoring point with code, alias, data code and unit,
 * parameter and factor categories, river, region, division and township references, manager and
 * construction organisations with contacts, location, status flags and timing. Many references
 * appear twice, once as an id column and once as a name column. Rows are logically deleted. Lombok
 * supplies accessors, a builder and both constructors.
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
 * MonitorItem
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_monitor_item")
@ApiModel(value = "MonitorItem")
public class MonitorItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is an ordinary column, not the key, so by-id mapper calls match on id and never on this
     * value.
     */
    private Long entityId;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String name;

    private Integer type;

    private Integer entityType;

    private String code;

    private String alias;

    private String dataCode;

    private String unit;

    private Long paramTypeId;

    @TableLogic
    private Integer isDeleted;

    /**
     * Name columns such as this one sit beside matching id columns further down, and the class
     * does not keep each pair in step, so update both together.
     */
    private String areaName;

    private String belongRiverName;

    private String siteName;

    private String siteCode;

    private String functionTypeName;

    private String deviceCode;

    private String regionName;

    private String divisionName;

    private String address;

    private String location;

    private String managerOrgName;

    private String managerContacts;

    private String managerPhone;

    private String constructOrgName;

    private String constructContacts;

    private String constructPhone;

    /**
     * This LocalDate sits beside the LocalDateTime startUseTime, and the class does not derive
     * either one from the other.
     */
    private LocalDate startUseTimeExport;

    private String isImportanceName;

    private Long orderField;

    private Integer area;

    private Long belongRiverId;

    private Long functionType;

    private Long regionId;

    private Long divisionId;

    private Long managerOrgId;

    private Long constructOrgId;

    private LocalDateTime startUseTime;

    /**
     * Coordinates are Strings, so parse them before any numeric comparison.
     */
    private String longitude;

    private String latitude;

    private String paramTypeName;

    private Integer isImportance;

    private Integer warnState;

    private Integer isOnline;

    private Integer controlLevel;

    private Long synthesizeDecide;

    private String synthesizeDecideName;

    private LocalDateTime dataTime;

    private Long factorCategory;

    private String factorCategoryName;

    private Long monitorItemGroupId;

    private Integer townShipId;

}
