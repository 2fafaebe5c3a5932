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
 * Entity
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_entity")
@ApiModel(value = "Entity")
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is an ordinary column, not the key, so by-id mapper calls match on id and not on this
     * value.
     */
    private Long entityId;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String name;

    private Integer type;

    private LocalDateTime createTime;

    @TableLogic
    private Integer isDeleted;

    private LocalDateTime updateTime;

    private String monitorLatitude;

    private String monitorLongitude;

    /**
     * Coordinates here are Strings, unlike the Double coordinates of Bridge or Dustbin, so parse
     * them before doing any arithmetic.
     */
    private String latitude;

    private String longitude;

}
