/*
 * Maps one row of the basic_org table to a MyBatis-Plus entity whose Lombok-generated accessors
 * and builder carry the columns, with Swagger annotations describing each one in the API model.
 * Records form a hierarchy through parentId and parentIdPath, and deletion is logical through the
 * isDeleted flag. Equality and hashing rest on the database id alone.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * Org对象
 *
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("basic_org")
@ApiModel(value = "Org对象", description = "")
public class Org implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so id stays null until the row
     * has been inserted.
     */
    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("名称")
    @TableField(value = "NAME")
    private String name;

    @ApiModelProperty("类型 4管理单位，5养护单位,6建设单位")
    @TableField(value = "TYPE")
    private String type;

    @ApiModelProperty("法人")
    @TableField(value = "LEGAL_PERSON")
    private String legalPerson;

    /**
     * FieldStrategy.IGNORED skips the null check, so an update writes this column even when the
     * value is null and clears it.
     */
    @ApiModelProperty("联系电话")
    @TableField(value = "CONTRACT_PHONE", strategy = FieldStrategy.IGNORED)
    private String contractPhone;

    @ApiModelProperty("联系人名称")
    @TableField(value = "CONTRACT_NAME", strategy = FieldStrategy.IGNORED)
    private String contractName;

    @ApiModelProperty("地址")
    @TableField(value = "ADDRESS")
    private String address;

    @ApiModelProperty("纬度")
    @TableField(value = "LATITUDE")
    private String latitude;

    @ApiModelProperty("经度")
    @TableField(value = "LONGITUDE")
    private String longitude;

    @ApiModelProperty("备注")
    @TableField(value = "REMARK", strategy = FieldStrategy.IGNORED)
    private String remark;

    @ApiModelProperty("对接市平台单位id(暂不启用)")
    @TableField(value = "RELATION_ID")
    private String relationId;

    @ApiModelProperty("排序")
    @TableField(value = "ORDER_FIELD")
    private Long orderField;

    @ApiModelProperty("上级部门")
    @TableField(value = "PARENT_ID")
    private Long parentId;

    @ApiModelProperty("父级部门路径")
    @TableField(value = "PARENT_ID_PATH")
    private String parentIdPath;

    @ApiModelProperty("部门编码")
    @TableField(value = "CODE")
    private String code;

    @ApiModelProperty("1.一级机构 2.非一级")
    @TableField(value = "SIGN")
    private Integer sign;

    @ApiModelProperty("所属单位（部门用）")
    @TableField(value = "ORG_ID")
    private Long orgId;

    @ApiModelProperty("人数")
    @TableField(value = "USER_NUM")
    private Integer userNum;

    /**
     * With TableLogic, MyBatis-Plus turns delete calls into an update of this flag and adds a
     * not-deleted condition to generated queries. FieldFill.INSERT lets the fill handler supply
     * the initial value.
     */
    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("是否启用（0：启用，1：禁用）")
    @TableField(value = "IS_ENABLED")
    private Integer isEnabled;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE asks the fill handler to set this value on both insert and update, whereas
     * createTime is filled only on insert.
     */
    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("更新人")
    @TableField(value = "UPDATE_ID")
    private Long updateId;

    @ApiModelProperty("创建人")
    @TableField(value = "CREATE_ID")
    private Long createId;

    @ApiModelProperty("监理机构")
    @TableField(value = "SUPERVISION_ID",strategy = FieldStrategy.IGNORED)
    private Long supervisionId;

    @ApiModelProperty("行政区域id")
    @TableField(value = "AREA_ID")
    private Integer areaId;

    @ApiModelProperty("中标养护公司")
    @TableField(value = "COMPANY_NAME", strategy = FieldStrategy.IGNORED)
    private String companyName;

    // Identity is determined by id only
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass never equals a plain Org, even
        // when the ids match.
        if (o != null && getClass() == o.getClass()) {
            Org org = (Org) o;
            // Objects.equals treats two null ids as equal, so any two unsaved entities compare
            // equal to each other.
            return Objects.equals(id, org.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // hashCode uses the same id as equals. Setting a new id on an entity already held in a
        // HashSet or HashMap moves its bucket, and it can no longer be found there.
        return Objects.hash(id);
    }
}
