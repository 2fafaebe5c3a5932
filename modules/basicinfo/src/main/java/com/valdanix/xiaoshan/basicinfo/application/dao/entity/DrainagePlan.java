/*
 * Maps basic_drainage_plan rows, each a named plan pointing at a stored file id with an Integer
 * enable value and a Boolean deleted column, while Lombok supplies accessors, a builder and both
 * constructors.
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
 * DrainagePlan
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_drainage_plan")
@ApiModel(value = "DrainagePlan")
public class DrainagePlan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key, so it stays null until the insert returns.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Integer enable;

    private String fileId;

    private Boolean deleted;

    private String name;

}
