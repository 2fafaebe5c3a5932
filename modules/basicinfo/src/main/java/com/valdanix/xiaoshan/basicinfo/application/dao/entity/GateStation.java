/*
 * Maps basic_gate_station rows that describe a gate or pump station: location and monitor
 * coordinates, gate size and elevations, hoist, motor and pump ratings, river and management-unit
 * references with their names, contact details and timestamps. The table key is ENTITY_ID, which
 * the caller supplies. The separate id field is an ordinary column. Lombok supplies accessors, a
 * builder and both constructors.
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
 * GateStation
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_gate_station")
@ApiModel(value = "GateStation")
public class GateStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.INPUT, set entityId before insert; selectById and updateById match on this
     * column.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private String name;

    private String longitude;

    private String latitude;

    private String code;

    private Integer orderField;

    private Double gateTopElevation;

    /**
     * This is the logical-delete flag: deletes through the mapper update it instead of removing
     * the row.
     */
    @TableLogic
    private Integer isDeleted;

    private Long riverId;

    private Integer isOnline;

    private String monitorDeviceCode;

    private String monitorType;

    private Integer type;

    private Double gateHeight;

    private Double gateWidth;

    private String address;

    private Double topYellowSeaElevation;

    private String monitorLatitude;

    private String monitorLongitude;

    /**
     * This is an ordinary column and not the table key, despite its name.
     */
    private Long id;

    private Double gatedPoreWidth;

    private String hoistModel;

    private String motorModel;

    private Double ratedPower;

    private Double ratedVoltage;

    private Double speed;

    private Integer stationType;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private String riveName;

    private String typeName;

    private Double gateBottomElevation;

    private Long managementUnit;

    private String managementUnitName;

    private String manageContractName;

    private String manageContractPhone;

    private String remark;

    private Double ratedFlow;

    private String pumpModel;

    private Double lift;

    private String deviceCode;

}
