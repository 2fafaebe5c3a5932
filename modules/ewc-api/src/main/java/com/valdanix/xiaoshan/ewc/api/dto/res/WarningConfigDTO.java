/*
 * Carries one warning threshold configuration for a monitored entity as a plain response object.
 * Lombok's @Data generates its getters, setters, equals, hashCode and toString. The Swagger
 * annotations label each field in the generated API docs.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("预警配置信息")
@Data
public class WarningConfigDTO {
    @ApiModelProperty("id")
    private Long id;
    
    @ApiModelProperty("实体id")
    private Long entityId;
    
    @ApiModelProperty("实体类名称")
    private String entityName;
    
    @ApiModelProperty("来源1水文2水质3泵闸站")
    private Integer fromType;
    
    @ApiModelProperty("类型1数据2设备")
    private Integer warningType;
    
    @ApiModelProperty("上限阀值")
    private Double maxVal;
    
    @ApiModelProperty("下限阀值")
    private Double minVal;
    
    /**
     * These outer water level bounds are held apart from maxVal and minVal, so both pairs can be
     * sent at once.
     */
    @ApiModelProperty("外水位上限")
    private Double maxOuterVal;

    @ApiModelProperty("外水位下限")
    private Double minOuterVal;

    @ApiModelProperty("开始依据1时间2次数")
    private Integer startProof;
    
    @ApiModelProperty("结束依据1时间2次数")
    private Integer endProof;
    
    /**
     * Read together with startProof: the value is an amount of time when startProof is 1 and a
     * count when it is 2.
     */
    @ApiModelProperty("开始依据阀值")
    private Integer startProofVal;
    
    @ApiModelProperty("结束依据阀值")
    private Integer endProofVal;
    
}
