/*
 * Maps basic_flow_direction rows, each giving a diversion angle and a drainage angle for one
 * station along with its name, mode and function codes and their display names, online state and
 * real direction, with logical deletion.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 * FlowDirection
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_flow_direction")
@ApiModel(value = "FlowDirection")
public class FlowDirection implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Long staId;

    private Double diversionAngle;

    private Double drainageAngle;

    /**
     * This is the logical-delete flag: mapper deletes update it, and generated selects filter on
     * it.
     */
    @TableLogic
    private Integer isDeleted;

    private String staName;

    private String staMode;

    private String staModeName;

    private String function;

    private String functionName;

    private Integer staIsOnline;

    private Integer realDirection;

}
