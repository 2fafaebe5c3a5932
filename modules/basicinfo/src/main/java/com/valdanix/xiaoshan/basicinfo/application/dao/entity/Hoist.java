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
 * Hoist
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_hoist")
@ApiModel(value = "Hoist")
public class Hoist implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is a plain column, not the key; by-id lookups use id, so finding the hoists for one
     * entity needs a query on this field.
     */
    private Long entityId;

    @TableLogic
    private Integer isDeleted;

    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private String code;

    private String name;

    private Double ratedFlow;

    private String pumpModel;

    private String motorModel;

    private Double ratedPower;

    private Double ratedVoltage;

    private Double lift;

    private String deviceCode;

    private String function;

}
