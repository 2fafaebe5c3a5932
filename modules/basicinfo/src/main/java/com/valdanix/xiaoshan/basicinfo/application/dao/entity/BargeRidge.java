/*
 * MyBatis-Plus entity for table basic_barge_ridge, holding code, name, address, remark, a river
 * link, a picture reference and two Integer codes. Rows are soft-deleted through isDeleted.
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
 * BargeRidge
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_barge_ridge")
@ApiModel(value = "BargeRidge")
public class BargeRidge implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the id stays null on insert, and the database assigns it.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String pic;

    private Integer isLineExist;

    private Integer type;

    private Long riverId;

    private String code;

    private String name;

    private String address;

    private String remark;

    /**
     * Soft-delete flag: MyBatis-Plus deletes update it instead of removing the row, and its
     * generated queries exclude rows where it is set.
     */
    @TableLogic
    private Integer isDeleted;

}
