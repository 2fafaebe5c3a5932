/*
 * Entity for serv_monitor_standard_value, holding one limit for one monitor item and one
 * water-quality class; monitorItemId points at MonitorItem's Long id.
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
 * 监测项各类别标准限值
 * </p>
 */
@Data
@TableName("serv_monitor_standard_value")
@ApiModel(value = "MonitorStandardValue对象")
public class MonitorStandardValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("监测项id")
    @TableField("MONITOR_ITEM_ID")
    private Long monitorItemId;

    /**
     * The class is an Integer, so limits for an item can be ordered or looked up by class number.
     */
    @ApiModelProperty("水质类别")
    @TableField("STANDARD")
    private Integer standard;

    /**
     * The limit is stored as text, so comparing it with a reading needs numeric parsing first;
     * compared as strings, "10" sorts before "9".
     */
    @ApiModelProperty("标准限值")
    @TableField("VALUE")
    private String value;
}
