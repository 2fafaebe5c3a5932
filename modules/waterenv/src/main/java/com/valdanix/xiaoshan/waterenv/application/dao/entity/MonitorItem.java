/*
 * Entity for serv_monitor_item: one monitored factor with its code, name, unit and a
 * value-direction flag; MonitorStandardValue rows refer to it through monitorItemId.
 */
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
 * 监测项（水质评价因子）
 * </p>
 */
@Data
@TableName("serv_monitor_item")
@ApiModel(value = "MonitorItem对象")
public class MonitorItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("监测项编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("监测项名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("单位")
    @TableField("UNIT")
    private String unit;

    /**
     * Per its annotation, 0 means a smaller reading is better and 1 a larger one; this entity
     * gives no meaning to null or to other values.
     */
    @ApiModelProperty("取值方向 0越小越好 1越大越好")
    @TableField("BIG_SMALL")
    private Integer bigSmall;
}
