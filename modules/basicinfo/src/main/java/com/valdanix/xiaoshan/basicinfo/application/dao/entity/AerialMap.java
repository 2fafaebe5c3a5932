/*
 * MyBatis-Plus entity for table basic_aerial_map: a named record that points to a stored file by
 * fileId and to a river by riverId, along with its creator and creation time.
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
 * AerialMap
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_aerial_map")
@ApiModel(value = "AerialMap")
public class AerialMap implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Long createId;

    private LocalDateTime createTime;

    private String fileId;

    private String name;

    private String remark;

    private Long riverId;

    @TableLogic
    private Integer isDeleted;

}
