package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * <p>
 * 污水泵站监测因子
 * </p>
 */
@Data
@TableName("serv_pump_station_factor")
@ApiModel(value = "PumpStationFactor对象")
public class PumpStationFactor implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Factors are defined per station, so the same code can appear under different stationId
     * values.
     */
    @ApiModelProperty("泵站id")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty("因子编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("因子名称")
    @TableField("NAME")
    private String name;

    /**
     * The unit applies to the values recorded for this factor in PumpDataValue.
     */
    @ApiModelProperty("单位")
    @TableField("UNIT")
    private String unit;
}
