package com.valdanix.xiaoshan.river.api.dto.request.riverProject;

import com.valdanix.xiaoshan.river.api.dto.request.ExcelRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 项目分页列表导出查询对象
 **/
@Data
@ApiModel("项目分页列表导出查询请求")
public class ProjectListExcelRequest extends ExcelRequest {

    /**
     * 项目类型
     */
    @ApiModelProperty(value = "项目类型 1：河道 2：公园")
    private Integer type;

    /**
     * 流程状态
     */
    @ApiModelProperty(value = "流程状态 null：全部 1：审批中 2：待进入监管 3：监管中：4:超期待验收 5:已结案")
    private Integer status;

    /**
     * 申请开工时间起
     */
    @ApiModelProperty(value = "申请开工时间开始")
    private String startDateBegin;

    /**
     * 申请开工时间结束
     */
    @ApiModelProperty(value = "申请开工时间结束")
    private String startDateFinish;

    /**
     * 申请完工时间起
     */
    @ApiModelProperty(value = "申请完工时间开始")
    private String endDateBegin;

    /**
     * 申请完工时间结束
     */
    @ApiModelProperty(value = "申请完工时间结束")
    private String endDateFinish;

    /**
     * 关键词
     */
    @ApiModelProperty(value = "关键词")
    private String keywords;

    /**
     * 数据权限
     */
    @ApiModelProperty(value = "数据权限",hidden = true)
    private Integer dataAuth;

    /**
     * 功能权限
     */
    @ApiModelProperty(value = "功能权限",hidden = true)
    private String functionAuth;

    /**
     * 登录用户
     */
    @ApiModelProperty(value = "登录用户",hidden = true)
    private Long logUserId;
}
