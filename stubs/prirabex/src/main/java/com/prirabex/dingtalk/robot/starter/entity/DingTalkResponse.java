// Stand-in for the DingTalk robot's answer (com.prirabex.dingtalk.robot.starter.entity.DingTalkResponse): errcode 0 means sent.
package com.prirabex.dingtalk.robot.starter.entity;

import lombok.Data;

@Data
public class DingTalkResponse {
    private Integer errcode;
    private String errmsg;
}
