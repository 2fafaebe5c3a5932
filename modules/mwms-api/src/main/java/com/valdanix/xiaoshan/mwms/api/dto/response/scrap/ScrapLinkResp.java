/*
 * Carries one processing step of a scrap application to API callers. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, and the Swagger annotations only document the fields.
 * Several values arrive as an ID or numeric code paired with a separate display-name field.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.scrap;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("报废处理环节信息")
public class ScrapLinkResp {
    
    @ApiModelProperty("环节ID")
    private Long id;
    
    @ApiModelProperty("报废申请单ID")
    private Long scrapId;
    
    @ApiModelProperty("当前环节类别")
    private Integer linkType;
    
    @ApiModelProperty("当前环节名称")
    private String linkTypeName;
    
    @ApiModelProperty("当前环节处理人")
    private Long currentLinkUser;
    
    @ApiModelProperty("当前环节处理人名称")
    private String currentLinkUserName;
    
    @ApiModelProperty("当前环节处理机构")
    private Long currentLinkOrg;
    
    @ApiModelProperty("当前环节处理机构名称")
    private String currentLinkOrgName;
    
    /**
     * Numeric code; handleResultName holds its readable text.
     */
    @ApiModelProperty("审批结果")
    private Integer handleResult;
    
    @ApiModelProperty("结果名称")
    private String handleResultName;
    
    @ApiModelProperty("审批内容/退回内容")
    private String handleExplain;
    
    /**
     * Integer flag, not boolean, so it can also be null.
     */
    @ApiModelProperty("是否处理")
    private Integer isHandled;
    
    @ApiModelProperty("环节处理时间")
    private LocalDateTime updateTime;
}
