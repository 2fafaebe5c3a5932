/*
 * Maps one row of basic_sewage_hoisting_shaft for MyBatis-Plus, with Lombok accessors, builder and
 * constructors and each non-static field read as a column.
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
 * SewageHoistingShaft
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_sewage_hoisting_shaft")
@ApiModel(value = "SewageHoistingShaft")
public class SewageHoistingShaft implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * INPUT key: the caller must set entityId before insert, and lookups by id match on it.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private Long riverId;

    private String name;

    /**
     * Stored beside riverId as its own column; nothing here keeps them consistent.
     */
    private String riverName;

    private Integer hoistingPump;

    /**
     * A stored display name beside the Integer code above, kept in its own column.
     */
    private String hoistingPumpName;

    private Double power;

    /**
     * Coordinates are text, so any numeric use must parse them first.
     */
    private String longitude;

    private String latitude;

    private String remark;

    private String address;

    private Integer orderField;

}
