/*
 * Maps one row of basic_river_outfall for MyBatis-Plus, with Lombok accessors, builder and
 * constructors and each non-static field taken as a column.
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
 * RiverOutfall
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_river_outfall")
@ApiModel(value = "RiverOutfall")
public class RiverOutfall implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO: the database fills this id when the row is inserted.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String pic;

    /**
     * Latitude and longitude are strings here, so sorting or range checks on them compare text
     * unless parsed.
     */
    private String latitude;

    private String longitude;

    private Integer type;

    private Integer form;

    private Long riverId;

    private String code;

    private String name;

    private String address;

    private String remark;

    private Double bopEl;

    private Double pipeDiameter;

    /**
     * Deleting through MyBatis-Plus only sets this flag, and its generated selects leave flagged
     * rows out.
     */
    @TableLogic
    private Integer isDeleted;

}
