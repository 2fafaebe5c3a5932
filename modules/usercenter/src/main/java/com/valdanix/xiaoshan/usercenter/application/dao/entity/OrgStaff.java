/*
 * MyBatis-Plus entity of one staff member, holding login credentials, profile, org placement and
 * login bookkeeping columns in one row. The synchronisation helper matches rows by idCard and
 * links roles through StaffRole; MyBatis-Plus queries built from it skip soft-deleted rows and its
 * deletes only set IS_DELETED. Unlike StaffInfoDTO it includes the password hash and lock columns.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@TableName("basic_org_staff")
@ApiModel(value = "OrgStaff对象", description = "人员表")
public class OrgStaff implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO lets the database assign the id; after insert MyBatis-Plus writes it back, which is how
     * the helper gets the id for the new StaffRole link.
     */
    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("用户名")
    @TableField(value = "USER_NAME")
    private String userName;

    /**
     * BCrypt salts every hash, so two encodings of one password differ; compare with
     * BCryptPasswordEncoder.matches, never by string equality.
     */
    @ApiModelProperty("密码(BCrypt)")
    @TableField(value = "PASSWORD")
    private String password;

    @ApiModelProperty("名称")
    @TableField(value = "NAME")
    private String name;

    @ApiModelProperty("编码")
    @TableField(value = "CODE")
    private String code;

    @ApiModelProperty("性别")
    @TableField(value = "SEX")
    private Integer sex;

    @ApiModelProperty("联系电话")
    @TableField(value = "PHONE")
    private String phone;

    /**
     * Stored as a string code and looked up as text by PositionTypeEnum.getNameByType, e.g. "1"
     * gives 科长.
     */
    @ApiModelProperty("职位 1科长")
    @TableField(value = "POSITION")
    private String position;

    @ApiModelProperty("组织id")
    @TableField(value = "ORG_ID")
    private Long orgId;

    @ApiModelProperty("岗位类型")
    @TableField(value = "POST_TYPE")
    private Integer postType;

    @ApiModelProperty("排序")
    @TableField(value = "ORDER_FIELD")
    private Integer orderField;

    /**
     * Synchronised users are found again by this column, so two staff sharing an id card would
     * make that lookup take whichever row the database returns first.
     */
    @ApiModelProperty("身份证号码")
    @TableField(value = "ID_CARD")
    private String idCard;

    @ApiModelProperty("头像文件id")
    @TableField(value = "PIC_ID")
    private String picId;

    @ApiModelProperty("行政区域id")
    @TableField(value = "AREA_ID")
    private Integer areaId;

    @ApiModelProperty("浙政钉用户id")
    @TableField(value = "ACCOUNT_ID")
    private String accountId;

    @ApiModelProperty("浙政钉租户id")
    @TableField(value = "TELENT_ID")
    private String telentId;

    @ApiModelProperty("本次登录时间")
    @TableField(value = "CURRENT_LOGIN_TIME")
    private LocalDateTime currentLoginTime;

    @ApiModelProperty("最近一次登录时间")
    @TableField(value = "LAST_LOGIN_TIME")
    private LocalDateTime lastLoginTime;

    @ApiModelProperty("失败次数")
    @TableField(value = "FAIL_COUNT")
    private Integer failCount;

    @ApiModelProperty("是否锁定 1锁定")
    @TableField(value = "IS_LOCKED")
    private Integer isLocked;

    @ApiModelProperty("锁定时间")
    @TableField(value = "LOCKED_TIME")
    private LocalDateTime lockedTime;

    @ApiModelProperty("上次密码修改时间")
    @TableField(value = "LAST_PWD_UPDATE_TIME")
    private LocalDateTime lastPwdUpdateTime;

    @ApiModelProperty("是否需要修改密码")
    @TableField(value = "NEED_UPDATE_PWD")
    private Integer needUpdatePwd;

    @ApiModelProperty("是否删除")
    @TableField(value = "IS_DELETED", fill = FieldFill.INSERT)
    @TableLogic
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
