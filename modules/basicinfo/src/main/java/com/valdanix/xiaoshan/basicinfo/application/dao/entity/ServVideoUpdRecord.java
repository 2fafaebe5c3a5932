/*
 * Holds a single last-update timestamp under a database-generated id. No @TableName is given, so
 * MyBatis-Plus derives the table name from the class name under its naming rules.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * ServVideoUpdRecord对象
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ApiModel(value="ServVideoUpdRecord对象", description="")
public class ServVideoUpdRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database, so id is left null when inserting.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Has no fill strategy, so the caller sets this value itself.
     */
    @TableField("LAST_UPD_TIME")
    private LocalDateTime lastUpdTime;
}
