/*
 * Lists the message type configurations and changes their status. listAll returns every
 * non-deleted row as a DTO whose name comes from the warning message type. updateStatus saves a
 * new status on one row and then forwards that status to the remote message service.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.hs.basic.api.dto.rpc.MessageFeignApi;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.WarningMsgTypeEnum;
import com.valdanix.xiaoshan.message.api.dto.request.MessageTypeConfigRequest;
import com.valdanix.xiaoshan.message.api.dto.response.MessageTypeConfigDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageTypeConfig;
import com.valdanix.xiaoshan.message.application.dao.mapper.MessageTypeConfigMapper;
import com.valdanix.xiaoshan.message.application.service.MessageTypeConfigService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 员工消息大类表 服务实现类
 * </p>
 *
 */
@Service
public class MessageTypeConfigServiceImpl implements MessageTypeConfigService {

    @Resource
    private MessageTypeConfigMapper messageTypeConfigMapper;

    @Resource
    private MessageFeignApi messageFeignApi;

    @Override
    public List<MessageTypeConfigDTO> listAll() {
        List<MessageTypeConfig> messageTypeConfigs = messageTypeConfigMapper.selectList(new LambdaQueryWrapper<MessageTypeConfig>()
                .eq(MessageTypeConfig::getIsDeleted,0)
        );
        return messageTypeConfigs.stream().map(x -> {
            MessageTypeConfigDTO dto = new MessageTypeConfigDTO();
            BeanUtils.copyProperties(x, dto);
            // Any copied name is overwritten here, so the enum lookup on warningMsgType decides
            // the displayed name.
            dto.setName(WarningMsgTypeEnum.getNameByType(x.getWarningMsgType()));
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public MessageTypeConfigDTO updateStatus(MessageTypeConfigRequest messageTypeConfigRequest) {
        MessageTypeConfig messageTypeConfig = messageTypeConfigMapper.selectById(messageTypeConfigRequest.getId());
        // A missing id stops here with UnifiedException, before any write or remote call.
        if(messageTypeConfig==null){
            throw new UnifiedException("数据不存在");
        }
        messageTypeConfig.setStatus(messageTypeConfigRequest.getStatus());
        messageTypeConfigMapper.updateById(messageTypeConfig);
        MessageTypeConfigDTO messageTypeConfigDTO = new MessageTypeConfigDTO();
        // The copy is taken after the update, so the returned DTO carries the new status.
        BeanUtils.copyProperties(messageTypeConfig,messageTypeConfigDTO);
        //调用微服务更新
        messageFeignApi.updateStatus(messageTypeConfigRequest.getStatus());
        return messageTypeConfigDTO;
    }

}
