/*
 * Maps basic_greenbelt rows, each a numbered greenbelt in a park with code, area, a polygon-exists
 * flag, the park's name, address and remark, and rows are logically deleted.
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
 * Greenbelt
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_greenbelt")
@ApiModel(value = "Greenbelt")
public class Greenbelt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database generates this key.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @TableLogic
    private Integer isDeleted;

    private Long parkId;

    private Double area;

    /**
     * This is stored as an Integer, not a Boolean, and the class does not restrict it to any set
     * of values.
     */
    private Integer isPolygonExist;

    private String code;

    private Integer no;

    private String parkName;

    private String addr;

    private String remark;

}
