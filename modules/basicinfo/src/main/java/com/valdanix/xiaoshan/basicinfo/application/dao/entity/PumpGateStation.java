/*
 * Maps one row of basic_pump_gate_station for MyBatis-Plus, with Lombok-generated accessors,
 * builder and constructors. Every non-static field is read as a column, so a new field needs a
 * matching column or an exclusion. Several fields hold a code beside a separate display name
 * column, and nothing in this class keeps such pairs consistent.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 * PumpGateStation
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_pump_gate_station")
@ApiModel(value = "PumpGateStation")
public class PumpGateStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The table key: INPUT means the caller supplies entityId before insert, and selectById,
     * updateById and deleteById match on it.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private String name;

    /**
     * Coordinates are held as text here, unlike entities that use Double, so numeric use needs
     * parsing.
     */
    private String longitude;

    private String latitude;

    private String code;

    private String function;

    private String direction;

    private Integer orderField;

    private Double gateTopElevation;

    /**
     * Deletes through MyBatis-Plus only set this flag, and its generated selects skip flagged
     * rows.
     */
    @TableLogic
    private Integer isDeleted;

    private Long riverId;

    private Integer isOnline;

    private String monitorDeviceCode;

    private String monitorType;

    private String isGate;

    private Integer gateType;

    private String pumpSpecs;

    private String address;

    private Double gateWidth;

    private Double gateHeight;

    /**
     * A second coordinate pair for the monitor, stored apart from the station's own longitude and
     * latitude.
     */
    private String monitorLatitude;

    private String monitorLongitude;

    /**
     * An ordinary column, not the key; lookups by id through MyBatis-Plus go by entityId instead.
     */
    private Long id;

    private Double gatedPoreWidth;

    private String hoistModel;

    private String motorModel;

    private Double ratedPower;

    private Double ratedVoltage;

    private Double speed;

    private Integer stationType;

    private Double topYellowSeaElevation;

    /**
     * No fill annotation is present, so MyBatis-Plus writes these times only as the caller sets
     * them.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Double ratedFlow;

    private String pumpModel;

    private Double lift;

    /**
     * Display text stored beside riverId; renaming the field changes the column it maps to.
     */
    private String riveName;

    private String directionName;

    private String functionName;

    private String pumpRatedFlow;

    private String isGateName;

    private String gateTypeName;

    private Double gateBottomElevation;

    private Long managementUnit;

    private String managementUnitName;

    private String manageContractName;

    private String manageContractPhone;

    private String remark;

    private String deviceCode;

}
