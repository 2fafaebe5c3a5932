/*
 * Maps one row of basic_billboard for MyBatis-Plus, a sign tied to a park by parkId with code,
 * coordinates, name, address and remark, while Lombok supplies accessors, equals/hashCode,
 * toString, a builder and both constructors.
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
 * Billboard
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_billboard")
@ApiModel(value = "Billboard")
public class Billboard implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Leave this null before insert: with IdType.AUTO the database assigns the key and
     * MyBatis-Plus writes it back into this field.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Long materialDicId;

    @TableLogic
    private Integer isDeleted;

    private Long parkId;

    private String code;

    private Double longitude;

    private Double latitude;

    private String name;

    private String addr;

    private String remark;

}
