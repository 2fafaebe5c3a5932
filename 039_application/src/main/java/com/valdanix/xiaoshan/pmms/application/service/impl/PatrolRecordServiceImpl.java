/*
 * Saves, reads, submits and deletes patrol records through MyBatis-Plus. Fields that hold several
 * values (problem ids and picture, video and voice file ids) are joined into comma-separated
 * strings on save and split again on read. Reading a record rebuilds a checklist from the open
 * question configs of a given type, marking the ones whose ids were stored. It also resolves each
 * attachment group through the file feign client into file details with download and preview URLs.
 * Creating a record takes the logged-in user from the security context as creator, while submit
 * and delete first check that the record exists.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolRecordSaveDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ProblemInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.RecordInfoDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolQuestionConfig;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolRecordMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolQuestionConfigService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolRecordService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 巡查记录 服务实现类
 * </p>
 *
 */
@Service
public class PatrolRecordServiceImpl extends ServiceImpl<PatrolRecordMapper,PatrolRecord> implements PatrolRecordService{

    /**
     * Supplies the question configs that getRecordByPatrolId turns into the checklist of problems.
     */
    @Resource
    PatrolQuestionConfigService patrolQuestionConfigService;
    /**
     * Used in saveRecord to load the patrol, whose business type decides whether photos are
     * mandatory.
     */
    @Resource
    PatrolService patrolService;
    /**
     * Turns stored file ids into file metadata; it is called once per non-empty attachment group
     * when a record is read.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Prefix set from the onlinePreview.url property; it is placed before each file URL to build
     * the preview URL.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;

    /**
     * Builds a new entity from the request. If the request has no id it inserts the entity,
     * otherwise it updates the row with that id, and it returns the boolean from that save or
     * update.
     */
    @Override
    public Boolean saveRecord(PatrolRecordSaveDTO request) {

        PatrolRecord entity = new PatrolRecord();
        entity.setType(request.getType());
        //  判断是否是泵闸
        Patrol patrol = patrolService.getById(request.getPatrolId());
        entity.setPatrolId(request.getPatrolId());
        entity.setSummary(request.getSummary());
        // Problem ids are stored as one comma-joined string, so [3, 7] becomes "3,7". A null or
        // empty list stores an empty value, which getRecordByPatrolId skips through its isNotEmpty
        // check.
        if (!CollectionUtils.isEmpty(request.getProblemId())) {
            entity.setProblemId(StringUtils.join(request.getProblemId(), ","));
        } else {
            entity.setProblemId("");
        }
        // The status is copied from the request's operate value as given; submitRecord later sets
        // it to 1.
        entity.setStatus(request.getOperate());
        // For a pump-gate patrol the photo list must be non-empty. The check throws before any
        // write, so nothing is saved when it fails.
        if (patrol.getBusinessType() == PatrolBusinessType.PUMP_GATE.getType() && CollectionUtils.isEmpty(request.getPic())){
            throw new UnifiedException("必须上传照片！");
        }
        // Attachments are joined the same way as problem ids. Unlike problemId, a null list leaves
        // the column unset on the entity instead of setting it to empty.
        if (request.getPic() != null) {
            entity.setPic(StringUtils.join(request.getPic(), ","));
        }
        if (request.getVideo() != null) {
            entity.setVideo(StringUtils.join(request.getVideo(), ","));
        }
        if (request.getVoice() != null) {
            entity.setVoice(StringUtils.join(request.getVoice(), ","));
        }
        boolean result = false;
        // A null id means a new record. getUserInfo throws when nobody is logged in, so creating a
        // record needs a login while updating one does not.
        if (request.getId() == null) {
            // 获取登录人id
            StaffInfoDTO user = getUserInfo();
            entity.setCreator(user.getId());
            result = save(entity);
        } else {
            // The update path sets no creator, so the entity carries only the fields copied from
            // the request plus the id.
            entity.setId(request.getId());
            result = updateById(entity);
        }
        return result;
    }

    /**
     * If the patrol has no record, it returns an empty RecordInfoDTO. Otherwise it fills the DTO
     * from the first record the query returns. The type argument only chooses which question
     * configs make up the checklist.
     */
    @Override
    public RecordInfoDTO getRecordByPatrolId(Long patrolId,Integer type) {
        RecordInfoDTO result = new RecordInfoDTO();
        List<PatrolRecord> recordList = list(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getPatrolId, patrolId));
        if (!CollectionUtils.isEmpty(recordList)){
            PatrolRecord basicInfo = recordList.get(0);
            result.setId(basicInfo.getId());
            result.setSummary(basicInfo.getSummary());
            result.setStatus(basicInfo.getStatus());
            // The checklist is built only when problem ids were stored. Otherwise problemList
            // stays unset, even though open configs may exist.
            if (StringUtils.isNotEmpty(basicInfo.getProblemId())){
                List<ProblemInfo> problemInfoDTOS = new ArrayList<>();
                // Only configs of the given type with isOpen equal to 1 are listed. Stored ids
                // that match none of them do not appear in the output, and unchecked open configs
                // are still listed.
                List<PatrolQuestionConfig> list = patrolQuestionConfigService.list(new LambdaQueryWrapper<PatrolQuestionConfig>()
                        .eq(PatrolQuestionConfig::getType,type)
                        .eq(PatrolQuestionConfig::getIsOpen,1));
                if (!CollectionUtils.isEmpty(list)){
                    // Ids are compared as strings. For example, stored "3,7" with config ids 3, 5
                    // and 7 gives isChecked values of 1, 0 and 1.
                    List<String> problemIds = Arrays.asList(basicInfo.getProblemId().split(","));
                    for (PatrolQuestionConfig configPO : list){
                        ProblemInfo problemDTO = new ProblemInfo();
                        problemDTO.setId(configPO.getId());
                        problemDTO.setName(configPO.getName());
                        if (problemIds.contains(configPO.getId().toString())){
                            problemDTO.setIsChecked(1);
                        }else {
                            problemDTO.setIsChecked(0);
                        }
                        problemInfoDTOS.add(problemDTO);
                    }
                    result.setProblemList(problemInfoDTOS);
                }
            }
            // 附件赋值
            if (StringUtils.isNotEmpty(basicInfo.getPic())){
                // Pictures take one feign call with the split ids. If the call returns no records,
                // pic stays unset on the DTO; otherwise each returned record becomes one
                // FileDetailDTO.
                List<FileDetailDTO> pic = new ArrayList<>();
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(basicInfo.getPic().split(",")));
                if (!CollectionUtils.isEmpty(fileResult.getRet())){
                    for (FileRecordDto picSource : fileResult.getRet()){
                        FileDetailDTO picDTO = new FileDetailDTO();
                        picDTO.setFileId(picSource.getId());
                        picDTO.setSuffix(picSource.getSuffix());
                        // The download URL is the record's master URL joined directly to its fid,
                        // with no separator added here. The preview URL is that same string with
                        // onlinePreviewUrl placed in front.
                        String fileUrl = picSource.getSeaWeedfsMasterUrl() + picSource.getFid();
                        picDTO.setFileUrl(fileUrl);
                        picDTO.setFileName(picSource.getFileName());
                        picDTO.setFileSize(picSource.getFileSize());
                        String suffix = "";
                        if (!StringUtils.isEmpty(picSource.getSuffix())) {
                            suffix = picSource.getSuffix().toLowerCase();
                        }
                        picDTO.setPreviewUrl(onlinePreviewUrl + picSource.getSeaWeedfsMasterUrl() + picSource.getFid());
                        pic.add(picDTO);
                    }
                    result.setPic(pic);
                }
            }
            // 视频赋值
            if (StringUtils.isNotEmpty(basicInfo.getVideo())){
                // Videos are resolved exactly like pictures, with a separate feign call, and
                // result.video is set only when that call returns records.
                List<FileDetailDTO> video = new ArrayList<>();
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(basicInfo.getVideo().split(",")));
                if (!CollectionUtils.isEmpty(fileResult.getRet())){
                    for (FileRecordDto videoSource : fileResult.getRet()){
                        FileDetailDTO videoDTO = new FileDetailDTO();
                        videoDTO.setFileId(videoSource.getId());
                        videoDTO.setSuffix(videoSource.getSuffix());
                        String fileUrl = videoSource.getSeaWeedfsMasterUrl() + videoSource.getFid();
                        videoDTO.setFileUrl(fileUrl);
                        videoDTO.setFileName(videoSource.getFileName());
                        videoDTO.setFileSize(videoSource.getFileSize());
                        String suffix = "";
                        if (!StringUtils.isEmpty(videoSource.getSuffix())) {
                            suffix = videoSource.getSuffix().toLowerCase();
                        }
                        videoDTO.setPreviewUrl(onlinePreviewUrl + videoSource.getSeaWeedfsMasterUrl() + videoSource.getFid());
                        video.add(videoDTO);
                    }
                    result.setVideo(video);
                }
            }
            // Voice files follow the same steps as pictures and videos. If no voice ids are
            // stored, or the client returns none, voice stays unset.
            if (StringUtils.isNotEmpty(basicInfo.getVoice())){
                List<FileDetailDTO> voice = new ArrayList<>();
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(basicInfo.getVoice().split(",")));
                if (!CollectionUtils.isEmpty(fileResult.getRet())){
                    for (FileRecordDto voiceSource : fileResult.getRet()){
                        FileDetailDTO voiceDTO = new FileDetailDTO();
                        voiceDTO.setFileId(voiceSource.getId());
                        voiceDTO.setSuffix(voiceSource.getSuffix());
                        String fileUrl = voiceSource.getSeaWeedfsMasterUrl() + voiceSource.getFid();
                        voiceDTO.setFileUrl(fileUrl);
                        voiceDTO.setFileName(voiceSource.getFileName());
                        voiceDTO.setFileSize(voiceSource.getFileSize());
                        String suffix = "";
                        if (!StringUtils.isEmpty(voiceSource.getSuffix())) {
                            suffix = voiceSource.getSuffix().toLowerCase();
                        }
                        voiceDTO.setPreviewUrl(onlinePreviewUrl + voiceSource.getSeaWeedfsMasterUrl() + voiceSource.getFid());
                        voice.add(voiceDTO);
                    }
                    result.setVoice(voice);
                }
            }
        }
        return result;
    }

    /**
     * Loads the record first, so an unknown id throws DATA_NOT_NULL instead of returning false. It
     * then sets status 1 and writes the whole loaded entity back.
     */
    @Override
    public Boolean submitRecord(Long id) {
        PatrolRecord patrolRecord = getById(id);
        if (patrolRecord == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        patrolRecord.setStatus(1);
        return updateById(patrolRecord);
    }

    /**
     * Uses the same existence check as submitRecord, so an unknown id throws before removeById
     * runs. Otherwise it returns the result of the removal.
     */
    @Override
    public Boolean delRecord(Long id) {
        PatrolRecord patrolRecord = getById(id);
        if (patrolRecord == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        return removeById(id);
    }

    /**
     * 获取当前用户信息
     */
    public static StaffInfoDTO getUserInfo() {
        // Static so it can be called without the bean. It reads the current user from
        // SecurityUtils and turns a null user into a NOT_LOG_IN exception, so callers never
        // receive null.
        StaffInfoDTO staffInfoDTO = SecurityUtils.getUserDetails();
        if (staffInfoDTO == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return staffInfoDTO;
    }
}
