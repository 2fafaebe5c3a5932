/*
 * MyBatis-Plus entity mapped to far_sew_pum_station, one row per pump station with its name, code,
 * area id, village, address, coordinates and creation time. FarSewPumStationData rows refer to
 * this id through their farSewId field.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * <p>
 * 农村污水-农污泵站
 * </p>
 */
@Data
@TableName("far_sew_pum_station")
@ApiModel(value = "FarSewPumStation对象")
public class FarSewPumStation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key: leave null on insert and MyBatis-Plus writes the generated value back.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("泵站名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("泵站编码")
    @TableField("CODE")
    private String code;

    @ApiModelProperty("区域id")
    @TableField("AREA_ID")
    private Integer areaId;

    @ApiModelProperty("所属村")
    @TableField("AREA_VILL_NAME")
    private String areaVillName;

    @ApiModelProperty("地址")
    @TableField("ADDRESS")
    private String address;

    /**
     * Coordinates are strings and need numeric parsing before any map or distance use.
     */
    @ApiModelProperty("经度")
    @TableField("LONGITUDE")
    private String longitude;

    @ApiModelProperty("纬度")
    @TableField("LATITUDE")
    private String latitude;

    /**
     * No fill attribute is declared, so the creation time is only what the caller sets.
     */
    @ApiModelProperty("创建时间")
    @TableField("CREATE_TIME")
    private LocalDateTime createTime;
}
