/*
 * MyBatis-Plus entity for serv_hms_water_level_data: one level value per site code and reading
 * time, plus the time the row was written. No field here has automatic fill or logical delete, so
 * the writer must set createTime itself, and deletes remove the row.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 水情数据
 * </p>
 */
@Data
@TableName("serv_hms_water_level_data")
@ApiModel(value = "WaterLevelData对象")
public class WaterLevelData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, and MyBatis-Plus writes the
     * generated key back into id after an insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("站点编码")
    @TableField("SITE_CODE")
    private String siteCode;

    @ApiModelProperty("水位值")
    @TableField("VALUE")
    private Double value;

    @ApiModelProperty("时间")
    @TableField("DATE_TIMESTAMP")
    private LocalDateTime dateTimestamp;

    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME")
    private LocalDateTime createTime;
}
