/*
 * Reads and writes notices through the mapper. On reads, a display name for the notice's entity
 * type is added; on writes, the presence of an id chooses between insert and update. listObjects
 * and detail both call getEntityTypeName after the mapper query, so the name is derived each time
 * rather than stored. deleteBatches reports success by comparing the deleted row count with the
 * number of ids given.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.BatchDeleteRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.notice.NoticeReqDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.notice.NoticeDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Notice;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.NoticeMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.NoticeService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 公告表 服务实现类
 * </p>
 */
@Service
public class NoticeServiceImpl extends ServiceImpl<NoticeMapper, Notice> implements NoticeService {

    @Override
    public List<NoticeDTO> listObjects(Integer entityType, Long entityId) {
        // The mapper may return null or an empty list; CollectionUtils.isEmpty covers both, and
        // the result is returned unchanged in either case.
        List<NoticeDTO> noticeDTOS = baseMapper.listObjects(entityType, entityId);
        if (!CollectionUtils.isEmpty(noticeDTOS)){
            for (NoticeDTO noticeDTO : noticeDTOS) {
                noticeDTO.setEntityTypeName(getEntityTypeName(noticeDTO));
            }
        }
        return noticeDTOS;
    }

    @Override
    public NoticeDTO detail(Long id) {
        NoticeDTO detail = baseMapper.detail(id);
        if (detail != null) {
            detail.setEntityTypeName(getEntityTypeName(detail));
        }
        return detail;
    }

    /**
     * Compares entityType with six EntityTypeEnum constants using equals and returns the matching
     * constant's name; a null type or any other value gives null, which leaves entityTypeName
     * unset.
     */
    public String getEntityTypeName(NoticeDTO noticeDTO) {
        if (noticeDTO.getEntityType() != null) {
            // 确定所属对象名称
            if (EntityTypeEnum.RIVER.getType().equals(noticeDTO.getEntityType())) {
                return EntityTypeEnum.RIVER.getName();
            } else if(EntityTypeEnum.WATER_QUALITY_STATION.getType().equals(noticeDTO.getEntityType())) {
                return  EntityTypeEnum.WATER_QUALITY_STATION.getName();
            }else if(EntityTypeEnum.WATER_LEVEL_STATION.getType().equals(noticeDTO.getEntityType())) {
                return  EntityTypeEnum.WATER_LEVEL_STATION.getName();
            }else if(EntityTypeEnum.RAINFALL_STATION.getType().equals(noticeDTO.getEntityType())) {
                return  EntityTypeEnum.RAINFALL_STATION.getName();
            }else if( EntityTypeEnum.FLOW_STATION.getType().equals(noticeDTO.getEntityType())) {
                return  EntityTypeEnum.FLOW_STATION.getName();
            }else if( EntityTypeEnum.RIVER_FRACTURE_SURFACE.getType().equals(noticeDTO.getEntityType())) {
                return  EntityTypeEnum.RIVER_FRACTURE_SURFACE.getName();
            }
        }
        return null;
    }

    @Override
    public NoticeReqDTO saveAndModify(NoticeReqDTO reqDTO) {
        Notice notice = new Notice();
        // Copies matching properties, including id, so the same entity serves both the insert and
        // the update branch.
        BeanUtils.copyProperties(reqDTO,notice);
        // A missing record time defaults to now on both insert and edit.
        if (reqDTO.getRecordTime() == null){
            notice.setRecordTime(LocalDateTime.now());
        }
        if (reqDTO.getId() == null){
            // 新增
            baseMapper.insert(notice);
            // The generated id is written back into the request so the caller learns the new
            // notice's id.
            reqDTO.setId(notice.getId());
        } else {
            // 编辑
            baseMapper.updateById(notice);
        }
        return reqDTO;
    }

    @Override
    public Boolean deleteBatches(BatchDeleteRequest request) {
        // Returns true only if every id removed a row; an id with no row, or an id listed twice,
        // leaves the count below the list size and gives false.
        int i = baseMapper.deleteBatchIds(request.getIds());
        return i == request.getIds().size();
    }
}
