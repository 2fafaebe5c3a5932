/*
 * Maps one row of basic_pipe_network for MyBatis-Plus, with Lombok accessors, builder and
 * constructors, and each non-static field taken as a column.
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
 * PipeNetwork
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_pipe_network")
@ApiModel(value = "PipeNetwork")
public class PipeNetwork implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * INPUT means MyBatis-Plus generates no key here, so the caller must set entityId before
     * insert; selectById and updateById match on it.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private Long riverId;

    private String name;

    private Integer isPointsExist;

    private Integer isLineExist;

    private Integer orderField;

    /**
     * Stored as its own column next to riverId, and nothing in this class keeps the two in step.
     */
    private String riverName;

    private Double pipeNetworkLength;

    /**
     * A stored count; the entity does not compute it from sewage shaft rows.
     */
    private Integer sewageShaftNum;

    private Integer onClockNum;

    private String maintenanceUnitName;

    private String remark;

}
