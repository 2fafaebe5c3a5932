/*
 * Maps basic_conception_map rows that place a station on a diagram: station id, name and type,
 * name orientation, angle, real direction and left/top offsets, with logical deletion.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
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
 * ConceptionMap
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_conception_map")
@ApiModel(value = "ConceptionMap")
public class ConceptionMap implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Long staId;

    @TableLogic
    private Integer isDeleted;

    private String staName;

    private Integer staType;

    private String staTypeName;

    private String nameOrientation;

    private Double angle;

    private Integer realDirection;

    /**
     * LEFT is an SQL reserved word, so the column name is backtick-quoted to keep generated SQL
     * valid on MySQL-style databases.
     */
    @TableField("`LEFT`")
    private Double left;

    private Double top;

}
