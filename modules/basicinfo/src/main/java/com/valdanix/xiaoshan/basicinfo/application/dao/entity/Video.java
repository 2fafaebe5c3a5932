/*
 * Maps one row of basic_video for MyBatis-Plus, with Lombok-generated accessors, builder and
 * constructors. Each non-static field is read as a column, so adding one requires a matching
 * column or an exclusion. Several values appear twice in different forms, such as an Integer and a
 * Boolean online state or a department code beside a department id and name, and nothing in this
 * class keeps them in step.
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
 * Video
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_video")
@ApiModel(value = "Video")
public class Video implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * INPUT key: the caller sets entityId before insert; MyBatis-Plus generates nothing here.
     */
    @TableId(value = "ENTITY_ID", type = IdType.INPUT)
    private Long entityId;

    private Integer isOnline;

    /**
     * Deletes through MyBatis-Plus set this flag instead, and generated selects skip flagged rows.
     */
    @TableLogic
    private Integer isDeleted;

    /**
     * Together with relateEntityId these are plain columns; no link to the related row is enforced
     * here.
     */
    private Integer relateEntityType;

    private Long relateEntityId;

    private String code;

    private String name;

    private Long areaId;

    private LocalDateTime updateTime;

    private String operator;

    private String type;

    private Integer belongDepartment;

    private Integer orderField;

    private String payForWater;

    private String function;

    private String brand;

    private String nvrAddress;

    private String longitude;

    private String latitude;

    private String ipAddress;

    private String cameraAddress;

    private String userName;

    private String password;

    private String relateEntity;

    private String relateEntityName;

    private String typeNo;

    private Integer port;

    private Integer channel;

    /**
     * A Boolean column separate from the Integer isOnline above; updating one leaves the other
     * unchanged.
     */
    private Boolean online;

    private String cameraId;

    private Boolean warnState;

    private LocalDateTime createTime;

    /**
     * Stored apart from belongDepartment above, though both are Integer, so they are separate
     * columns.
     */
    private Integer belongDepartmentId;

    private String belongDepartmentName;

    private String pic;

}
