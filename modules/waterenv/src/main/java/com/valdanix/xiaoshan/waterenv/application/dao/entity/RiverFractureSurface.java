package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import java.time.LocalDateTime;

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
 * RiverFractureSurface
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_river_fracture_surface")
@ApiModel(value = "RiverFractureSurface")
public class RiverFractureSurface implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means the caller must supply entityId before insert.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private String name;

    private String code;

    private Boolean deleted;

    private Long areaId;

    /**
     * The yearly statistics job copies waterLevel into the control level that each surface's
     * composite grade is compared against.
     */
    private Integer waterLevel;

    private Long riverId;

    private String address;

    private Integer type;

    private LocalDateTime createTime;

}
