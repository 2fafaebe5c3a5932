/*
 * Maps one row of basic_walk_road for MyBatis-Plus, with Lombok accessors, builder and
 * constructors and each non-static field read as a column.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDateTime;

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
 * WalkRoad
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_walk_road")
@ApiModel(value = "WalkRoad")
public class WalkRoad implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO: the database fills this id on insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String address;

    private Long materialDicId;

    private Integer isLineExist;

    private String code;

    private Long parentParkId;

    /**
     * MyBatis-Plus updates this flag on delete and hides flagged rows from its generated queries.
     */
    @TableLogic
    private Integer isDeleted;

    private Integer no;

    private String materialDicName;

    /**
     * An Integer column distinct from the Long materialDicId above; the two are not tied together
     * here.
     */
    private Integer materialDic;

    private String parkName;

    private Double length;

    private Double width;

    /**
     * Separate from the address field above; each maps to its own column.
     */
    private String addr;

    private String remark;

    /**
     * No fill annotation, so MyBatis-Plus leaves both times as the caller sets them.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

}
