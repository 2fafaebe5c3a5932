/*
 * Maps one row of basic_serv_video_type_config, a type name with its ordering value, through
 * MyBatis-Plus and Lombok.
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
 * ServVideoTypeConfig
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_serv_video_type_config")
@ApiModel(value = "ServVideoTypeConfig")
public class ServVideoTypeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO: the database fills this id when the row is inserted.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String typeName;

    /**
     * Boxed Integer, so rows without an order value hold null, and sorting on it must allow for
     * that.
     */
    private Integer orderField;

}
