/*
 * Saves patrol events and reads them back as list items or as a full detail view. On save, the
 * media id lists are joined into comma-separated strings, and a daily sequence code is built from
 * a count of today's events. On read, those strings are split back into ids and resolved through
 * the file record client into download and preview URLs. The detail view also pulls the item name,
 * a level label and, for org type 4, the latest handled link's unit.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.EventSaveDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.dto.response.EventListDTO;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.mapper.PatrolEventMapper;
import com.valdanix.xiaoshan.event.application.service.EventLinkService;
import com.valdanix.xiaoshan.event.application.service.PatrolEventService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  实现类
 * </p>
 *
 */
@Service
public class PatrolEventServiceImpl extends ServiceImpl<PatrolEventMapper, Event> implements PatrolEventService {

    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Prefix put in front of each file's storage URL to form previewUrl in getEventById.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;
    @Resource
    RiverFeignApi riverFeignApi;
    @Resource
    EventLinkService eventLinkService;
    @Resource
    EntityFeignApi entityFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;

    @Override
    public synchronized Boolean saveEvent(EventSaveDTO request) {
        Event event = new Event();
        // Spring's copyProperties skips properties whose types are not assignable, so the media
        // lists are handled separately below as comma-joined strings.
        BeanUtils.copyProperties(request, event);
        if (!CollectionUtils.isEmpty(request.getPic())) {
            event.setPic(StringUtils.join(request.getPic(), ","));
        }
        if (!CollectionUtils.isEmpty(request.getVideo())) {
            event.setVideo(StringUtils.join(request.getVideo(), ","));
        }
        if (!CollectionUtils.isEmpty(request.getVoice())) {
            event.setVoice(StringUtils.join(request.getVoice(), ","));
        }
        // Counts events created today by any patrol, from 00:00:00 to 23:59:59, to number the new
        // one.
        List<Event> eventList = this.list(new LambdaQueryWrapper<Event>()
                .ge(Event::getCreateTime,LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                .le(Event::getCreateTime,LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
        // The date in the code is taken from the current clock, separately from the day window
        // used for the count above.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Code is "SJ", the date, "-" and a three-digit sequence: the third event of the day
        // gets SJ<yyyyMMdd>-003. The count covers all patrols, since the code carries no patrol
        // id, and saves are serialised so concurrent saves do not share a number.
        String code = "SJ" + sdf.format(date) + "-"+ String.format("%03d", (eventList.size() + 1));
        event.setCode(code);
        return this.save(event);
    }

    @Override
    public List<EventListDTO> getEventByPatrolId(Long patrolId) {
        List<EventListDTO> list = new ArrayList<>();
        List<Event> patrolEventList = this.list(new LambdaQueryWrapper<Event>().eq(Event::getPatrolId,patrolId).orderByDesc(Event::getCreateTime));
        if (!CollectionUtils.isEmpty(patrolEventList)){
            patrolEventList.forEach(item -> {
                EventListDTO eventListDTO = new EventListDTO();
                eventListDTO.setId(item.getId());
                eventListDTO.setCode(item.getCode());
                eventListDTO.setName(item.getName());
                eventListDTO.setOccurAddress(item.getOccurAddress());
                eventListDTO.setOccurTime(item.getOccurTime());
                eventListDTO.setOrgType(item.getOrgType());
                list.add(eventListDTO);
            });
        }
        return list;
    }

    @Override
    public EventDetailDTO getEventById(Long id) {
        EventDetailDTO detailDto = new EventDetailDTO();
        Event eventDto = this.getById(id);
        if (eventDto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(eventDto, detailDto);
        // Only levels 1 and 2 get a label. Any other level leaves levelName unset.
        if (eventDto.getLevel() == 1){
            detailDto.setLevelName("一般");
        }
        if (eventDto.getLevel() == 2){
            detailDto.setLevelName("紧急");
        }
        // The item name is filled only when the entity service returns a body.
        Result<EntityDTO> result = entityFeignApi.getById(eventDto.getItemId());
        if (result.getRet() != null){
            detailDto.setItemName(result.getRet().getName());
        }
        if (StringUtils.isNotEmpty(eventDto.getPic())){
            List<FileDetailDTO> pic = new ArrayList<>();
            // The stored string is split on commas and sent as one batch, for example "a,b"
            // becomes ids [a, b].
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(eventDto.getPic().split(",")));
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                for (FileRecordDto item : fileResult.getRet()) {
                    FileDetailDTO file = new FileDetailDTO();
                    file.setFileId(item.getId());
                    file.setSuffix(item.getSuffix());
                    // Storage URL is master URL plus fid. For master M and fid F, fileUrl is "MF"
                    // and previewUrl is onlinePreviewUrl followed by "MF".
                    String filePath = item.getSeaWeedfsMasterUrl() + item.getFid();
                    file.setFileUrl(filePath);
                    file.setFileName(item.getFileName());
                    file.setFileSize(item.getFileSize());
                    String suffix = "";
                    if (!org.springframework.util.StringUtils.isEmpty(item.getSuffix())) {
                        suffix = item.getSuffix().toLowerCase();
                    }
                    file.setPreviewUrl(onlinePreviewUrl + item.getSeaWeedfsMasterUrl() + item.getFid());
                    pic.add(file);
                }
                // Set only when the file service returns records. Otherwise pic stays as
                // copyProperties left it.
                detailDto.setPic(pic);
            }
        }
        if (StringUtils.isNotEmpty(eventDto.getVideo())) {
            // Same resolution as pictures, applied to the video id string.
            List<FileDetailDTO> video = new ArrayList<>();
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(eventDto.getVideo().split(",")));
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                for (FileRecordDto item : fileResult.getRet()) {
                    FileDetailDTO file = new FileDetailDTO();
                    file.setFileId(item.getId());
                    file.setSuffix(item.getSuffix());
                    String filePath = item.getSeaWeedfsMasterUrl() + item.getFid();
                    file.setFileUrl(filePath);
                    file.setFileName(item.getFileName());
                    file.setFileSize(item.getFileSize());
                    String suffix = "";
                    if (!org.springframework.util.StringUtils.isEmpty(item.getSuffix())) {
                        suffix = item.getSuffix().toLowerCase();
                    }
                    file.setPreviewUrl(onlinePreviewUrl + item.getSeaWeedfsMasterUrl() + item.getFid());
                    video.add(file);
                }
                detailDto.setVideo(video);
            }
        }
        if (StringUtils.isNotEmpty(eventDto.getVoice())) {
            // Same resolution as pictures, applied to the voice id string.
            List<FileDetailDTO> voice = new ArrayList<>();
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(eventDto.getVoice().split(",")));
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                for (FileRecordDto item : fileResult.getRet()) {
                    FileDetailDTO file = new FileDetailDTO();
                    file.setFileId(item.getId());
                    file.setSuffix(item.getSuffix());
                    String filePath = item.getSeaWeedfsMasterUrl() + item.getFid();
                    file.setFileUrl(filePath);
                    file.setFileName(item.getFileName());
                    file.setFileSize(item.getFileSize());
                    String suffix = "";
                    if (!org.springframework.util.StringUtils.isEmpty(item.getSuffix())) {
                        suffix = item.getSuffix().toLowerCase();
                    }
                    file.setPreviewUrl(onlinePreviewUrl + item.getSeaWeedfsMasterUrl() + item.getFid());
                    voice.add(file);
                }
                detailDto.setVoice(voice);
            }
        }
        // Only events with org type 4 get handling details, taken from their links.
        if (eventDto.getOrgType() == 4){
            // Among links of this event that are handled (isHandled 1) and name a handle unit,
            // ordering by id descending makes element 0 the most recently inserted one.
            List<EventLink> list = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                    .isNotNull(EventLink::getHandleUnit)
                    .eq(EventLink::getIsHandled,1)
                    .eq(EventLink::getEventId,id).orderByDesc(EventLink::getId));
            if (!CollectionUtils.isEmpty(list)){
                // The unit name comes from the org service. The unit id, time limit and
                // explanation are copied from the link even when no name is found.
                Result<OrgDTO> orgResult = orgFeignApi.getOrgById(list.get(0).getHandleUnit());
                if (orgResult.getRet() != null){
                    detailDto.setHandleUnitName(orgResult.getRet().getName());
                }
                detailDto.setHandleUnit(list.get(0).getHandleUnit());
                detailDto.setHandleTimeLimit(list.get(0).getHandleTimeLimit());
                detailDto.setHandleExplain(list.get(0).getHandleExplain());
            }
        }
        detailDto.setOrgType(eventDto.getOrgType());
        return detailDto;
    }
}
