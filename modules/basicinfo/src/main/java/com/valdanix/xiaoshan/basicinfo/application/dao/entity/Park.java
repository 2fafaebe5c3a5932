/*
 * Maps basic_park rows keyed by a caller-supplied ENTITY_ID, each with name, code, area, polygon
 * flag, river id and name, division id, address and remark and logically deleted, while Lombok
 * supplies accessors, a builder and both constructors.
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
 * Park
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_park")
@ApiModel(value = "Park")
public class Park implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.INPUT, set entityId before insert; by-id mapper calls match on this column.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private String name;

    @TableLogic
    private Integer isDeleted;

    private Double area;

    private Integer isPolygonExist;

    /**
     * This is a String, unlike the Long ids beside it, so compare it as text.
     */
    private String riverId;

    private Long divisionId;

    private String code;

    private String riverName;

    private String addr;

    private String remark;

}
