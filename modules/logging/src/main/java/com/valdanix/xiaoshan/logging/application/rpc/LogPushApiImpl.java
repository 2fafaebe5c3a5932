/*
 * Accepts log entries over HTTP and publishes them to the logOutput message channel instead of
 * writing them to the database. push resolves the caller's token to a staff record and stamps the
 * staff id and user name into the request. It then serializes the request into a MessageDataDTO
 * with the LOGGER code, type and current time, and sends it. saveLoginLog builds and sends the
 * same kind of message without any token lookup. Storing the entry is left to whatever consumes
 * that channel.
 */
package com.valdanix.xiaoshan.logging.application.rpc;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.auth.api.authentication.StaffHelper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.logging.api.dto.MessageDataDTO;
import com.valdanix.xiaoshan.logging.api.dto.request.OperateLogRequestDTO;
import com.valdanix.xiaoshan.logging.api.enums.MessageTypeEnum;
import com.valdanix.xiaoshan.logging.api.message.LogOutputHandler;
import com.valdanix.xiaoshan.logging.api.rpc.LogPushFeignClient;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName LogPushApiImpl
 * @Description 日志推送
 **/
@Api(tags = "日志事件-内部接口")
@RestController
@RequestMapping("feign/logPush")
@EnableBinding({LogOutputHandler.class})
public class LogPushApiImpl implements LogPushFeignClient {

    private static final Logger log = LoggerFactory.getLogger(LogPushApiImpl.class);

    // The qualifier picks the channel bean named logOutput from among the MessageChannel beans.
    @Resource
    @Qualifier("logOutput")
    private MessageChannel messageChannel;

    @Override
    @PostMapping("push")
    public Result<MessageDataDTO> push(@RequestBody OperateLogRequestDTO request) {

        // This stays null unless a message is actually built. The caller therefore gets a success
        // Result with null data when the request is null, the token resolves to no staff, or an
        // exception occurs.
        MessageDataDTO messageDataDTO = null;
        if (request != null) {
            try {
                StaffInfoDTO dto = StaffHelper.getStaff(request.getToken());
                if (dto != null) {
                    // The staff id and account are overwritten from the token, so values sent by
                    // the caller for these fields do not survive.
                    request.setStaffId(dto.getId());
                    request.setAccount(dto.getUserName());
                    // The timestamp is epoch milliseconds at push time, not the time of the logged
                    // action.
                    messageDataDTO = new MessageDataDTO(MessageTypeEnum.LOGGER.getCode(), System.currentTimeMillis(),
                            MessageTypeEnum.LOGGER.getType(), JSONObject.toJSONString(request));
                    messageChannel.send(MessageBuilder.withPayload(messageDataDTO).build());
                }

            } catch (Exception e) {
                // Any exception, from the lookup or from sending, is logged and swallowed, and the
                // response is still a success.
                log.error(e.getMessage(), e);
            }
        }
        return Result.newSuccess(messageDataDTO);
    }

    // Without @RequestBody, Spring binds the DTO from request parameters or form fields, not from
    // a JSON body.
    @PostMapping("saveLoginLog")
    public Result<Boolean> saveLoginLog(OperateLogRequestDTO operateLogRequestDTO){
        boolean r = false;
        MessageDataDTO messageDataDTO = null;

        try {
            messageDataDTO = new MessageDataDTO(MessageTypeEnum.LOGGER.getCode(), System.currentTimeMillis(),
                    MessageTypeEnum.LOGGER.getType(), JSONObject.toJSONString(operateLogRequestDTO));
            // r holds send's own result, so it is false if send returns false or throws.
            r = messageChannel.send(MessageBuilder.withPayload(messageDataDTO).build());
        } catch (Exception e) {
            // After an exception, r stays false and the trace goes to standard error.
            e.printStackTrace();
        }

        return Result.newSuccess(r);
    }
}
