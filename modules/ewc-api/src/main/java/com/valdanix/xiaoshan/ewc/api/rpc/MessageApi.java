/*
 * Declares an OpenFeign client for in-site messages on the ewc service: sending to one user, to
 * several users or to one department, and reading messages a page at a time.
 */
package com.valdanix.xiaoshan.ewc.api.rpc;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageBatchDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageDepDTO;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessagePageRequest;
import com.valdanix.xiaoshan.ewc.api.rpc.callback.MessageFallCallBack;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "ewc" , fallback = MessageFallCallBack.class)
public interface MessageApi {

    /**
     * 发送站内信消息给单个用户
     *
     * @param messageDTO
     * @return Result
     */
    @PostMapping("feign/message/send")
    Result<Boolean> send(@RequestBody @Valid MessageDTO messageDTO);

    /**
     * 发送站内信消息给多个用户
     *
     * @param messageBatchDTO
     * @return Result
     */
    @PostMapping("feign/message/sendBatch")
    Result<Boolean> sendBatch(@RequestBody @Valid MessageBatchDTO messageBatchDTO);

    /**
     * 发送站内信消息给一个部门
     *
     * @param messageDepDTO
     * @return Result
     */
    @PostMapping("feign/message/sendDep")
    Result<Boolean> sendDep(@RequestBody @Valid MessageDepDTO messageDepDTO);

    /**
     * 分页获取消息
     *
     * @param pageRequest
     * @return Result
     */
    @GetMapping("feign/message/page")
    Result<Page<MessageDTO>> page(@SpringQueryMap MessagePageRequest pageRequest);


}
