/*
 * Maps one row of table basic_park_seat for MyBatis-Plus. Lombok supplies accessors, equals,
 * hashCode, toString, a builder and both constructors, and every non-static field is read as a
 * column.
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
 * ParkSeat
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_park_seat")
@ApiModel(value = "ParkSeat")
public class ParkSeat implements Serializable {

    /**
     * Keep this value fixed; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * AUTO means the database assigns the key on insert, so leave it null when building a new
     * seat.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    private Long materialDicId;

    private Long parentParkId;

    private String code;

    private Double longitude;

    private Double latitude;

    /**
     * MyBatis-Plus turns deletes into an update of this flag and hides flagged rows from its
     * generated queries.
     */
    @TableLogic
    private Integer isDeleted;

}
