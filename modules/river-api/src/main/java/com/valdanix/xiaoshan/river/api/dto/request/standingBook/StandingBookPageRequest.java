/*
 * Holds the filters for a paged standing-book list query: project type, process status, keyword,
 * and ranges for the applied start and completion dates. It also holds three permission fields
 * that are hidden from the API docs. Lombok @Data generates accessors for the other fields. The
 * class inherits the rest of its members from SearchBase.
 */
package com.valdanix.xiaoshan.river.api.dto.request.standingBook;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("台账列表分页查询请求")
public class StandingBookPageRequest extends SearchBase {

    @ApiModelProperty("项目类型 1：河道 2：公园")
    private Integer type;

    /**
     * A null status means no status filter is applied, so every state is listed.
     */
    @ApiModelProperty(value = "流程状态 null：全部 1：审批中 3：监管中：4:超期待验收")
    private Integer status;

    /**
     * The date bounds are plain strings, so nothing here checks their format or that the begin
     * value comes before the finish value.
     */
    @ApiModelProperty(value = "申请开工时间开始")
    private String startDateBegin;

    @ApiModelProperty(value = "申请开工时间结束")
    private String startDateFinish;

    @ApiModelProperty(value = "关键词")
    private String keywords;

    @ApiModelProperty(value = "申请完工时间开始")
    private String endDateBegin;

    @ApiModelProperty(value = "申请完工时间结束")
    private String endDateFinish;

    /**
     * hidden = true keeps this field and the next two out of the generated Swagger docs.
     */
    @ApiModelProperty(value = "数据权限", hidden = true)
    private Integer dataAuth;
    @ApiModelProperty(value = "功能权限", hidden = true)
    private String functionAuth;
    @ApiModelProperty(value = "台账管理部门", hidden = true)
    private Long maintainOrg;

    public Integer getDataAuth() {
        return dataAuth;
    }

    public void setDataAuth(Integer dataAuth) {
        this.dataAuth = dataAuth;
    }

    public String getFunctionAuth() {
        return functionAuth;
    }

    public void setFunctionAuth(String functionAuth) {
        this.functionAuth = functionAuth;
    }

    public Long getMaintainOrg() {
        return maintainOrg;
    }

    public void setMaintainOrg(Long maintainOrg) {
        this.maintainOrg = maintainOrg;
    }

}
