/*
 * Maps one row of basic_water_diversion_line for MyBatis-Plus, with Lombok accessors, builder and
 * constructors and each non-static field read as a column.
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
 * WaterDiversionLine
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_water_diversion_line")
@ApiModel(value = "WaterDiversionLine")
public class WaterDiversionLine implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO: the database generates the id on insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Deletes through MyBatis-Plus only set this flag, and generated selects skip flagged rows.
     */
    @TableLogic
    private Integer isDeleted;

    private Integer isLineExist;

    private Integer lineType;

    private String name;

    /**
     * These ids are plain Long columns; nothing here checks the rows they name.
     */
    private Long toRiverId;

    private Long pumpStaId;

    private Long holeId;

    private Double lineLength;

    private Long fluxStaId;

    /**
     * Boxed Double, so an unset value reads as null.
     */
    private Double initFlux;

}
