/*
 * Feign client for the "message" service: each call posts its request as a JSON body to a
 * /feign/message path and returns that service's Result. When a call fails and the fallback is in
 * effect, MessageCallback answers instead with one shared failure Result.
 */
package com.valdanix.xiaoshan.message.api.dto.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MessageOrgRequest;
import com.valdanix.xiaoshan.message.api.dto.request.MessageRequest;
import com.valdanix.xiaoshan.message.api.dto.rpc.callback.MessageCallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 短信rpc: text messages to staff, or to the staff of an org and its lower orgs.
 */
@FeignClient(name = "message", fallback = MessageCallback.class)
public interface MessageFeignApi {

    @PostMapping("/feign/message/sendStaff")
    Result sendStaff(@RequestBody MessageRequest messageRequest);

    @PostMapping("/feign/message/sendOrg")
    Result sendOrg(@RequestBody MessageOrgRequest messageRequest);
}
