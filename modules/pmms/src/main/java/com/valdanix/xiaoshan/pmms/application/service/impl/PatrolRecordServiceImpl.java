/*
 * Stores and reads the praise, criticism and problem record of a patrol, with its media files.
 * saveRecord flattens the lists of problem ids and file ids into comma-joined strings.
 * getRecordByPatrolId splits those strings again, marks which enabled question configs are
 * checked, and resolves file ids through the file service into download and preview URLs.
 * submitRecord and delRecord act on a record by id, and getUserInfo supplies the logged-in staff
 * member as creator.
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 巡视(表扬,批评,巡视问题)记录
 * </p>
 *
 */
@Service
public class PatrolRecordServiceImpl extends ServiceImpl<PatrolRecordMapper, PatrolRecord> implements PatrolRecordService {

    /**
     * Supplies the enabled question configs that become the checkbox list in getRecordByPatrolId.
     */
    @Resource
    PatrolQuestionConfigService patrolQuestionConfigService;

    /**
     * Used to load the patrol so that saveRecord can read its business type.
     */
    @Resource
    PatrolService patrolService;

    /**
     * Resolves stored file ids into file details for pictures, videos and recordings.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Prefix from the onlinePreview.url property. It is put before the storage URL to build each
     * file's preview link.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;


    /**
     * 保存/编辑  表扬/批评/巡视问题 数据
     * @param request
     * @return
     */
    @Override
    public Boolean saveRecord(PatrolRecordSaveDTO request) {
        // A new entity is built on both save and edit, so an edit writes the values from this
        // request rather than merging them into the stored row.
        PatrolRecord record=new PatrolRecord();
        record.setType(request.getType()); //1表扬 2批评 3巡视问题

        // The patrol id must point to an existing patrol, because its business type is read below.
        Patrol patrol=patrolService.getById(request.getPatrolId());
        record.setPatrolId(request.getPatrolId());
        record.setSummary(request.getSummary()); //综述
        if(!CollectionUtils.isEmpty(request.getProblemId())){
            // Problem ids are stored as one comma-joined string. For example, [3, 7] becomes
            // "3,7", and an empty or null list becomes "".
            record.setProblemId(StringUtils.join(request.getProblemId(), ",") );
        }else{
            record.setProblemId("");
        }
        record.setStatus(request.getOperate()); //1提交 0暂存

        //泵闸类的巡视记录,必须做完上传照片
        if(patrol.getBusinessType()==PatrolBusinessType.PUMP_GATE.getType()){
            if(CollectionUtils.isEmpty(request.getPic())){
                throw new UnifiedException("必须上传照片！"); }
        }

        // Media file ids are stored comma-joined like the problem ids. An empty or null list is
        // stored as "".
        if (!CollectionUtils.isEmpty(request.getPic())) { record.setPic(StringUtils.join(request.getPic(), ",")); } else { record.setPic(""); } //图片
        if (!CollectionUtils.isEmpty(request.getVideo())) { record.setVideo(StringUtils.join(request.getVideo(), ",")); } else { record.setVideo(""); } //视频
        if (!CollectionUtils.isEmpty(request.getVoice())) { record.setVoice(StringUtils.join(request.getVoice(), ",")); } else { record.setVoice(""); } //录音

        boolean result;
        // A null id means insert, and only an insert records the creator. That also requires a
        // logged-in user.
        if (request.getId() == null) { //保存
            record.setCreator(getUserInfo().getId());
            result=this.save(record);
        } else { //编辑
            record.setId(request.getId());
            result=this.updateById(record);
        }
        return result;
    }


    /**
     * 根据巡视id，表扬,批评,巡视问题 的1条记录信息
     * @param patrolId
     * @param type
     * @return
     */
    @Override
    public RecordInfoDTO getRecordByPatrolId(Long patrolId, Integer type) {
        RecordInfoDTO info=new RecordInfoDTO();

        // Only the patrol id filters this query, and the first row returned is used. The type
        // argument only selects the question configs.
        List<PatrolRecord> recordList = this.list(new LambdaQueryWrapper<PatrolRecord>()
                .eq(PatrolRecord::getPatrolId, patrolId)
        );
        if(!CollectionUtils.isEmpty(recordList)) {
            PatrolRecord record=recordList.get(0);
            info.setId(record.getId());  //表扬/批评/巡视问题 记录Id
            info.setSummary(record.getSummary()); info.setStatus(record.getStatus());

            if(StringUtils.isNotEmpty(record.getProblemId())){
                List<ProblemInfo> problemInfoList=new ArrayList<>();
                List<PatrolQuestionConfig> list=patrolQuestionConfigService.list(new LambdaQueryWrapper<PatrolQuestionConfig>()
                        .eq(PatrolQuestionConfig::getType,type)
                        .eq(PatrolQuestionConfig::getIsOpen,1)
                );
                if(!CollectionUtils.isEmpty(list)) { //已设置的,已启用的
                    // The stored ids are compared as strings. With "3,7" stored and enabled
                    // configs 3 and 5, config 3 gets isChecked 1 and config 5 gets 0.
                    List<String> problemList= Arrays.asList(record.getProblemId().split(","));
                    for (PatrolQuestionConfig item:list) {
                        ProblemInfo problemInfo=new ProblemInfo();
                        problemInfo.setId(item.getId());
                        problemInfo.setName(item.getName());
                        if(problemList.contains(item.getId().toString())){
                            problemInfo.setIsChecked(1);
                        }else{
                            problemInfo.setIsChecked(0);
                        }
                        problemInfoList.add(problemInfo);
                    }
                    // The list shows every enabled config of the type, including configs that were
                    // never selected. Stored ids with no enabled config are left out.
                    info.setProblemList(problemInfoList);
                }
            }

            if(StringUtils.isNotEmpty(record.getPic())) {
                List<FileDetailDTO> pic=new ArrayList<>();
                // The comma-joined picture ids are split and resolved in one remote call. If that
                // call returns nothing, the picture list stays unset.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(record.getPic().split(",")));
                if(!CollectionUtils.isEmpty(fileResult.getRet())) {
                    for (FileRecordDto item : fileResult.getRet()) {
                        FileDetailDTO file = new FileDetailDTO();
                        file.setFileId(item.getId());
                        file.setSuffix(item.getSuffix());
                        // The download URL is the storage master URL followed by the file's fid.
                        // The preview URL is the same string with onlinePreviewUrl in front.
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
                    info.setPic(pic);
                }
            }

            if(StringUtils.isNotEmpty(record.getVideo())) {
                List<FileDetailDTO> video=new ArrayList<>();
                // Same resolution as the pictures, applied to the stored video ids.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(record.getVideo().split(",")));
                if(!CollectionUtils.isEmpty(fileResult.getRet())) {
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
                    info.setVideo(video);
                }
            }

            if(StringUtils.isNotEmpty(record.getVoice())) {
                List<FileDetailDTO> voice=new ArrayList<>();
                // Same resolution as the pictures, applied to the stored recording ids.
                Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(record.getVoice().split(",")));
                if(!CollectionUtils.isEmpty(fileResult.getRet())) {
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
                    info.setVoice(voice);
                }
            }
        }
        return info;
    }


    /**
     * 提交 表扬/批评/巡视问题
     * @param id
     * @return
     */
    @Override
    public Boolean submitRecord(Long id) {
        // A missing id throws DATA_NOT_NULL instead of the update returning false.
        PatrolRecord record=this.getById(id);
        if(record==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        // Only the status changes, to 1, so a draft saved with status 0 becomes submitted.
        record.setStatus(1); //0暂存 1提交
        return this.updateById(record);
    }


    /**
     * 删除 表扬/批评/巡视问题
     * @param id
     * @return
     */
    @Override
    public Boolean delRecord(Long id) {
        // The existence check makes a missing id throw rather than return false.
        PatrolRecord record=this.getById(id);
        if(record==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        return this.removeById(id);
    }




    /**
     * Returns the staff member from the security context, or throws NOT_LOG_IN when there is none.
     * saveRecord uses it to set the creator on insert.
     */
    public static  StaffInfoDTO getUserInfo(){
        StaffInfoDTO dto=SecurityUtils.getUserDetails();
        if(dto==null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return dto;
    }



}
