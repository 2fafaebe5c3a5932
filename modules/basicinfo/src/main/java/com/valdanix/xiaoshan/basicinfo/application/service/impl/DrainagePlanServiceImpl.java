/*
 * Manages drainage plan records: paged listing and single lookups read rows through the mapper and
 * attach file metadata fetched from the file-record Feign client, while save, remove, enable and
 * disable write through the mapper. Saving rejects a name already used by another undeleted plan.
 * The enable flag never comes from the request: on insert it depends on whether any plan exists,
 * and on update it is kept from the stored row. Enabling runs in one transaction that switches one
 * row on and then the rest off.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.drainagePlan.DrainagePlanSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge.BargeRidgePageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan.DrainagePlanPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DrainagePlan;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.DrainagePlanMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.DrainagePlanService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class  DrainagePlanServiceImpl extends ServiceImpl<DrainagePlanMapper, DrainagePlan> implements DrainagePlanService {

    @Resource
    DrainagePlanMapper drainagePlanMapper;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Configured prefix put in front of the storage URL to build preview links; only the paged
     * listing sets previewUrl.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;

    @Override
    public Page<DrainagePlanPageDTO> selectPageList(DrainagePlanPageRequest request) {
        // Paging values come straight from the request, and the custom mapper query fills the
        // records for that page.
        Page<BargeRidgePageDTO> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<DrainagePlanPageDTO> drainagePlanPage = drainagePlanMapper.selectPageList(page,request);
        // An empty page skips all remote file lookups.
        if (drainagePlanPage.getRecords().size() > 0) {
            Map<String, List<BusinessFileDTO>> fileRecordMap = new HashMap<>();
            // A record's fileId may hold several comma-separated ids, e.g. "11,12", and is
            // collected as one whole string.
            List<String> files = drainagePlanPage.getRecords().stream().filter(t -> t.getFileId() != null).map(t -> t.getFileId()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(files)) {
                files.forEach(id -> {
                    // There is one remote call per record string; "11,12" is split into
                    // ["11","12"] and requested together. Records sharing the same string repeat
                    // the call and overwrite the same map entry.
                    Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(id.split(",")));
                    // Only rc 0 counts as success; otherwise no map entry is made and the matching
                    // records stay without a file.
                    if (0 == fileResult.getRc()) {
                        List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                        List<BusinessFileDTO> businessFileList = new ArrayList<>();
                        fileRecordDtos.forEach(tmpFile -> {
                            BusinessFileDTO dto = new BusinessFileDTO();
                            dto.setFileId(tmpFile.getId());
                            dto.setFileName(tmpFile.getFileName());
                            dto.setSuffix(tmpFile.getSuffix());
                            dto.setFileSize(tmpFile.getFileSize());
                            // Picurl joins the storage master URL and the fid, and previewUrl puts
                            // the configured preview prefix before that same string.
                            dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                            String suffix = "";
                            if (!StringUtils.isEmpty(tmpFile.getSuffix())) {
                                suffix = tmpFile.getSuffix().toLowerCase();
                            }
                            dto.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                            businessFileList.add(dto);
                        });
                        // The key is the unsplit string so that each record can look up its files
                        // by its exact fileId.
                        fileRecordMap.put(id, businessFileList);
                    }
                });
            }
            drainagePlanPage.getRecords().forEach(t -> {
                if (!StringUtils.isEmpty(t.getFileId())) {
                    List<BusinessFileDTO> tmpFile = fileRecordMap.get(t.getFileId());
                    if (tmpFile != null && tmpFile.size() > 0) {
                        // Only the first file the client returned is attached, so for "11,12" the
                        // record shows just one file.
                        t.setFile(tmpFile.get(0));
                    }
                }
            });
        }
        return drainagePlanPage;
    }

    @Override
    public DrainagePlanSaveRequest saveAndModify(DrainagePlanSaveRequest request) {
        DrainagePlan drainagePlan = new DrainagePlan();
        LambdaQueryWrapper<DrainagePlan> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The duplicate-name check only considers rows whose deleted flag is 0.
        lambdaQueryWrapper.eq(DrainagePlan::getDeleted,0);
        lambdaQueryWrapper.eq(DrainagePlan::getName,request.getName());
        if(request.getId() != null){
            // On update the plan's own row is excluded, so saving it with its current name still
            // passes.
            lambdaQueryWrapper.ne(DrainagePlan::getId,request.getId());
        }
        List<DrainagePlan> drainagePlans = drainagePlanMapper.selectList(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(drainagePlans)) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_REPEAT_NAME);
        }
        // All matching request fields, including id, are copied onto a fresh entity; the enable
        // value set below replaces whatever was copied.
        BeanUtils.copyProperties(request,drainagePlan);
        if (request.getId() == null) {
            // only the very first plan is enabled on creation
            List<DrainagePlan> drainagePlanList = this.list();
            if(drainagePlanList.size() > 0){
                drainagePlan.setEnable(0);
            }else{
                drainagePlan.setEnable(1);
            }
            drainagePlanMapper.insert(drainagePlan);
        } else {
            DrainagePlan dto = drainagePlanMapper.selectById(request.getId());
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_NOT_EXIST);
            }
            // The stored enable value is carried over, so an edit cannot change it; only enable
            // and disable do.
            drainagePlan.setEnable(dto.getEnable());
            drainagePlanMapper.updateById(drainagePlan);
        }
        // The request object is returned as received and gets nothing the insert or update sets on
        // the entity.
        return request;
    }

    @Override
    public Boolean remove(Long id) {
        DrainagePlan drainagePlan = drainagePlanMapper.selectById(id);
        if(drainagePlan == null){
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_NOT_EXIST);
        }
        // True only when the delete affected a row.
        int i = drainagePlanMapper.deleteById(id);
        return i>0;
    }

    @Override
    public Boolean deleteBatches(List<Long> ids) {
        // Unlike remove, there is no existence check; true if at least one of the ids was deleted,
        // so a partly matching list still yields true.
        int i = drainagePlanMapper.deleteBatchIds(ids);
        return i>0;
    }

    @Override
    public DrainagePlanDetailDTO findOneById(Long id) {
        DrainagePlanDetailDTO dto = new DrainagePlanDetailDTO();
        DrainagePlan drainagePlan = drainagePlanMapper.selectById(id);
        if (drainagePlan == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DRAINAGE_PLAN_NOT_EXIST);
        }
        BeanUtils.copyProperties(drainagePlan,dto);
        if (!StringUtils.isEmpty(drainagePlan.getFileId())) {
            // The whole fileId string is passed to the single-file detail call without splitting
            // on commas.
            Result<FileRecordDto> fileResult = fileRecordFeignClient.detail(drainagePlan.getFileId());
            if (0 == fileResult.getRc()) {
                FileRecordDto tmpFile = fileResult.getRet();
                BusinessFileDTO businessFileDTO = new BusinessFileDTO();
                businessFileDTO.setFileId(tmpFile.getId());
                businessFileDTO.setFileName(tmpFile.getFileName());
                businessFileDTO.setSuffix(tmpFile.getSuffix());
                businessFileDTO.setFileSize(tmpFile.getFileSize());
                businessFileDTO.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                // The detail view fills picurl but no previewUrl.
                dto.setFile(businessFileDTO);
            }
        }
        return dto;
    }

    @Override
    @Transactional
    public Boolean enable(Long id) {
        // enabling one plan disables all the others
        int i = drainagePlanMapper.changeEnable(id,1);
        // The target is set to 1 before the others are cleared, and the transaction rolls both
        // updates back together if either fails. The result reflects only the first update, so an
        // unknown id returns false while all other plans are still disabled.
        drainagePlanMapper.disabledAnother(id);
        return i > 0;
    }

    @Override
    public Boolean disable(Long id) {
        // No other plan is switched on here, so after this call no plan may be enabled.
        int i = drainagePlanMapper.changeEnable(id,0);
        return i > 0;
    }
}
