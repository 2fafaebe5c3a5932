/*
 * Request body for changing which staff are linked to a message type. Lombok generates the
 * accessors, equals, hashCode and toString, and the Bean Validation annotations reject bad input.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ApiModel("短信类型关联人员修改")
@Data
@ToString
@EqualsAndHashCode
public class MessageStaffRequest {

    /**
     * Must be non-null and within 1 to 6 inclusive, so 0 or 7 fails with the same parameter-error
     * message.
     */
    @ApiModelProperty("类型 1预警 3事件处置 2涉河项目 4考核5巡查")
    @NotNull(message = "类型无法为空")
    @Min(value = 1,message = "参数错误")
    @Max(value = 6,message = "参数错误")
    private Integer type;

    /**
     * Null fails NotNull and an empty list fails Size min 1; duplicate ids are not rejected here.
     */
    @ApiModelProperty("人员id集合")
    @NotNull(message = "人员无法为空")
    @Size(min = 1,message = "请至少选择一条数据")
    private List<Long> staffIds;

    @ApiModelProperty("预警消息类型")
    private Integer warningMsgType;

    @ApiModelProperty("状态")
    private Integer status;
}
