/*
 * Stores warning publish configurations through the MyBatis-Plus mapper and sends a warning as
 * messages to the staff each configuration names. save stores the publish-type list wrapped in
 * commas, and page, detail and list strip the first and last character again before returning
 * DTOs. Values must therefore be written through save for the reads and publishWarning to parse
 * them correctly. page and list fill in the remind level when none is given, so they always filter
 * on a level. publishWarning reads the configurations matching an entity and a level, then calls
 * MessageApi.sendBatch once for each publish type of each one.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishPageRequest;
import com.valdanix.xiaoshan.ewc.api.dto.message.MessageBatchDTO;
import com.valdanix.xiaoshan.ewc.api.enums.MessageSendTypeEnum;
import com.valdanix.xiaoshan.ewc.api.enums.WarningMsgLevelEnum;
import com.valdanix.xiaoshan.ewc.api.rpc.MessageApi;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningPublish;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningPublishMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningPublishService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 报警发布 服务实现类
 * </p>
 *
 */
@Service
public class WarningPublishServiceImpl extends ServiceImpl<WarningPublishMapper, WarningPublish> implements WarningPublishService {

    private static final Logger log = LoggerFactory.getLogger(WarningPublishServiceImpl.class);
    /**
     * Remote message service; publishWarning is its only caller here.
     */
    @Resource
    private MessageApi messageApi;

    @Override
    public Long save(WarningPublishDTO req) {
        // A request without a level is stored as a remind-level configuration.
        if(req.getMsgLevel() == null){
            req.setMsgLevel(WarningMsgLevelEnum.REMIND.getLevel());
        }
        // Wrapping in commas, e.g. "1,2" becomes ",1,2,", lets the reads strip one character from
        // each end and lets publishWarning skip the empty first element of the split.
        if(!StringUtils.isEmpty(req.getPublishTypes())){
            req.setPublishTypes(","+req.getPublishTypes()+",");
        }

        WarningPublish warningPublish;
        // With an id, the row must already exist. Spring's copyProperties also copies null request
        // fields, so they overwrite the stored values.
        if(req.getId() != null){
            warningPublish = baseMapper.selectById(req.getId());
            if(null == warningPublish){
                throw new UnifiedException("报警发布不存在！");
            }
            BeanUtils.copyProperties(req,warningPublish);
            baseMapper.updateById(warningPublish);
        }else{
            warningPublish = new WarningPublish();
            BeanUtils.copyProperties(req,warningPublish);
            baseMapper.insert(warningPublish);
        }
        // For a new row, this is the id MyBatis-Plus sets on the entity during insert.
        return warningPublish.getId();
    }

    @Override
    public Page<WarningPublishDTO> page(WarningPublishPageRequest req) {
        // The level filter is always applied, so rows of other levels are returned only when that
        // level is requested.
        if(req.getMsgLevel() == null){
            req.setMsgLevel(WarningMsgLevelEnum.REMIND.getLevel());
        }
        Page<WarningPublishDTO> p = new Page<>();
        List<WarningPublishDTO> dtoList = new ArrayList<>();
        p.setRecords(dtoList);
        LambdaQueryWrapper<WarningPublish> queryWrapper = new LambdaQueryWrapper<>();
        if(req.getEntityId() != null){
            queryWrapper.eq(WarningPublish::getEntityId,req.getEntityId());
        }
        if(req.getEntityType() != null){
            queryWrapper.eq(WarningPublish::getEntityType,req.getEntityType());
        }
        if(req.getIsOpen() != null){
            queryWrapper.eq(WarningPublish::getIsOpen,req.getIsOpen());
        }
        if(req.getWarningType() != null){
            queryWrapper.eq(WarningPublish::getWarningType,req.getWarningType());
        }
        queryWrapper.eq(WarningPublish::getMsgLevel,req.getMsgLevel());
        // Rows come newest first; the request's current and size pick the page, and its metadata
        // is copied onto the DTO page below.
        IPage<WarningPublish> warningPublishPage = page(new Page<>(req.getCurrent(), req.getSize()), queryWrapper.orderByDesc(WarningPublish::getCreateTime));
        if(warningPublishPage != null){
            p.setSize(warningPublishPage.getSize());
            p.setCurrent(warningPublishPage.getCurrent());
            p.setTotal(warningPublishPage.getTotal());
            if(!CollectionUtils.isEmpty(warningPublishPage.getRecords())){
                warningPublishPage.getRecords().forEach(t ->{
                    WarningPublishDTO dto=new WarningPublishDTO();
                    BeanUtils.copyProperties(t,dto);
                    if(!StringUtils.isEmpty(t.getPublishTypes())){
                        // Reverses the wrapping done by save: ",1,2," becomes "1,2".
                        dto.setPublishTypes(t.getPublishTypes().substring(1,t.getPublishTypes().length()-1));
                    }
                    dtoList.add(dto);
                });
            }
        }
        return p;
    }

    @Override
    public Boolean delete(Long id) {
        int flag = baseMapper.deleteById(id);
        // True only when at least one row was deleted; an unknown id gives false rather than an
        // exception.
        return flag > 0;
    }

    @Override
    public WarningPublishDTO detail(Long id) {
        WarningPublishDTO dto = new WarningPublishDTO();
        WarningPublish warningPublish = baseMapper.selectById(id);
        if(null == warningPublish){
            throw new UnifiedException("预警发布不存在！");
        }
        BeanUtils.copyProperties(warningPublish,dto);
        // Same comma unwrapping as page, so callers see the list as it was submitted to save.
        if(!StringUtils.isEmpty(dto.getPublishTypes())){
            dto.setPublishTypes(dto.getPublishTypes().substring(1,dto.getPublishTypes().length()-1));
        }
        return dto;
    }

    @Override
    public void publishWarning(Long entityId,Integer entityType,Integer msgLevel,String content) {
        // Matches on entity id, entity type and level; each matching row is then handled on its
        // own.
        List<WarningPublish> warningPublishes = baseMapper.selectList(new LambdaQueryWrapper<WarningPublish>()
                        .eq(WarningPublish::getEntityId,entityId)
                .eq(WarningPublish::getEntityType,entityType)
                        .eq(WarningPublish::getMsgLevel,msgLevel));
        log.info("publishWarning:");
        if(!CollectionUtils.isEmpty(warningPublishes)){
            warningPublishes.forEach(t -> {
                // The try covers one configuration at a time. A bad staff id or publish type logs
                // the error and drops that row's remaining types, while the other rows continue.
                try{
                    if(!StringUtils.isEmpty(t.getPublishTypes())){
                        // 短信，站内信
                        String[] publishTypes = t.getPublishTypes().split(",");
                        // Starts at 1 because a stored ",1,2," splits to ["", "1", "2"]
                        // (String.split drops trailing empties). Without the leading comma, the
                        // first real type would be skipped.
                        for(int i=1;i<publishTypes.length;i++){
                            if(!StringUtils.isEmpty(t.getReceiveStaffIds())){
                                List<Long> staffIds = new ArrayList<>();
                                // Staff ids are a plain comma list, such as "3,7" giving [3, 7]. A
                                // non-numeric entry throws NumberFormatException.
                                String[] split = t.getReceiveStaffIds().split(",");
                                for (String staffId:split ) {
                                    staffIds.add(Long.valueOf(staffId));
                                }
                                Integer publishType = Integer.valueOf(publishTypes[i]);
                                Integer sendType = MessageSendTypeEnum.INNER.getType();
                                // Type 2 selects SMS; every other type sends an in-app message.
                                if(publishType.equals(2)){
                                    sendType =   MessageSendTypeEnum.SMS.getType();
                                }
                                MessageBatchDTO messageBatchDTO = new MessageBatchDTO();
                                messageBatchDTO.setContent(content);
                                messageBatchDTO.setSendTime(LocalDateTime.now());
                                // The message level is fixed at 2, whatever msgLevel argument
                                // selected the configurations.
                                messageBatchDTO.setMsgLevel(2);
                                messageBatchDTO.setSendType(sendType);
                                messageBatchDTO.setUserIds(staffIds);
                                log.info("publishWarning:messageApi.sendBatch:"+messageBatchDTO.toString());
                                // One batch is sent per publish type, so a row with ",1,2," sends
                                // the same content twice: once in-app and once by SMS.
                                messageApi.sendBatch(messageBatchDTO);
                            }
                        }
                    }
                }catch (Exception e){
                    log.error(e.getMessage(),e);
                }
            });
        }


    }

    @Override
    public List<WarningPublishDTO> list(WarningPublishListRequest req) {
        if(req.getMsgLevel() == null){
            req.setMsgLevel(WarningMsgLevelEnum.REMIND.getLevel());
        }
        List<WarningPublishDTO> dtoList = new ArrayList<>();
        LambdaQueryWrapper<WarningPublish> queryWrapper = new LambdaQueryWrapper<>();
        // The id list and the single id can both apply and are ANDed, so a single id outside the
        // list returns nothing.
        if(!CollectionUtils.isEmpty(req.getEntityIds())){
            queryWrapper.in(WarningPublish::getEntityId,req.getEntityIds());
        }
        if(req.getEntityId() != null){
            queryWrapper.eq(WarningPublish::getEntityId,req.getEntityId());
        }
        if(req.getEntityType() != null){
            queryWrapper.eq(WarningPublish::getEntityType,req.getEntityType());
        }
        if(req.getIsOpen() != null){
            queryWrapper.eq(WarningPublish::getIsOpen,req.getIsOpen());
        }
        if(req.getWarningType() != null){
            queryWrapper.eq(WarningPublish::getWarningType,req.getWarningType());
        }
        queryWrapper.eq(WarningPublish::getMsgLevel,req.getMsgLevel());
        // Unpaged variant of page, with the same level default, filters, newest-first ordering and
        // comma unwrapping.
        List<WarningPublish> warningPublishList = list(queryWrapper.orderByDesc(WarningPublish::getCreateTime));
        if(!CollectionUtils.isEmpty(warningPublishList)){
            warningPublishList.forEach(t ->{
                WarningPublishDTO dto=new WarningPublishDTO();
                BeanUtils.copyProperties(t,dto);
                if(!StringUtils.isEmpty(t.getPublishTypes())){
                    dto.setPublishTypes(t.getPublishTypes().substring(1,t.getPublishTypes().length()-1));
                }
                dtoList.add(dto);
            });

        }
        return dtoList;
    }
}
