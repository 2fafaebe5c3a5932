/*
 * Maps basic_indicator_item rows, each one flat record of summary indicators in separate columns:
 * counts of stations, rivers, reservoirs and terminals, capacities, dam lengths, standards and
 * fields named as rates. Lombok supplies accessors, a builder and both constructors.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IndicatorItem
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_indicator_item")
@ApiModel(value = "IndicatorItem")
public class IndicatorItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key, so leave it null on insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Integer waterLevelStationNum;

    private Integer reproduceYear;

    private String drainageStandard;

    private Integer waterloggingPointNum;

    private Integer rainPumpStationNum;

    /**
     * Capacities and dam lengths are Double, while the counts are Integer.
     */
    private Double rainDrainageCapacity;

    private Integer riverPumpStationNum;

    private Double riverDrainageCapacity;

    private Integer riverNum;

    private String controlStandard;

    private Double newDamLength;

    private Double reinforceDamLength;

    private Integer reservoirNum;

    private Double storageCapacity;

    /**
     * The rate fields are Integer, so fractional values cannot be stored unless they are scaled
     * first.
     */
    private Integer wastedRate;

    private Integer irrigationWaterRate;

    private Integer recycledWaterRate;

    private Integer unitsNum;

    private Integer area;

    private Integer completedCommunities;


    private Integer completedIndustrialPark;

    private Integer qualityComplianceRate;

    private Integer completedRate;

    private Integer waterQualityStationNum;

    /**
     * This is stored as a String, unlike the numeric lengths above, so parse it before sorting or
     * adding.
     */
    private String lineLength;

    private Integer terminalNum;

    private Integer underConstruction;

}
