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
 * 污水泵站因子数据
 * </p>
 */
@Data
@TableName("serv_pump_data_value")
@ApiModel(value = "PumpDataValue对象")
public class PumpDataValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * stationId and factorId are Long, matching the ids of SewagePumpingStation and
     * PumpStationFactor.
     */
    @ApiModelProperty("泵站id")
    @TableField("STATION_ID")
    private Long stationId;

    @ApiModelProperty("因子id")
    @TableField("FACTOR_ID")
    private Long factorId;

    @ApiModelProperty("数值")
    @TableField("VALUE")
    private String value;

    /**
     * Monitoring time is a string here, not a LocalDateTime, so ordering and range filters depend
     * on its text format.
     */
    @ApiModelProperty("监测时间")
    @TableField("DATA_TIME")
    private String dataTime;
}
