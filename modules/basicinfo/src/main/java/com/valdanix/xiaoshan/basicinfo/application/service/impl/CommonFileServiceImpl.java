/*
 * Links files held in a remote file service to local entities, keeping one row per (fileId,
 * entityId, type) through MyBatis-Plus and reading those rows back. Rows can be written one at a
 * time, as a batch capped at 1000, or through batchSave, which replaces all rows of one entity
 * inside a single transaction. Reads filter by entity and type, and listFull adds each file's
 * name, size, suffix and URL, fetched through the Feign client in one call per list. Most
 * entity-scoped methods throw a UnifiedException on a null entityId, and on a null type where they
 * take one.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFilePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.CommonFile;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.CommonFileMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.CommonFileService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class CommonFileServiceImpl extends ServiceImpl<CommonFileMapper, CommonFile> implements CommonFileService {

    /**
     * Used only by listFull, to turn stored file ids into file records in one remote call.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Override
    public boolean insert(String fileId, Integer type, Long entityId) {
        // Returns true once the insert call returns, whatever row count the mapper reports.
        CommonFile commonFile = new CommonFile();
        commonFile.setFileId(fileId);
        commonFile.setEntityId(entityId);
        commonFile.setType(type);
        baseMapper.insert(commonFile);
        return true;
    }

    @Override
    public boolean batchInsert(List<CommonFile> files) {
        // A null or empty list returns false without touching the database. The size check runs
        // before any insert, so 1001 files are rejected whole, while 1000 go through.
        if (!CollectionUtils.isEmpty(files)) {
            if (files.size() > 1000) {
                throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_SAVE_OVERSIZE_1000);
            }
            this.saveBatch(files);
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteByEntityId(Long entityId) {
        if (entityId != null) {
            // True only when at least one row matched, so an entity with no files gives false
            // rather than an error.
            int f = baseMapper.delete(new LambdaQueryWrapper<CommonFile>().eq(CommonFile::getEntityId, entityId));
            return f > 0;
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public boolean deleteByEntityIdAndType(Long entityId, Integer type) {
        if (entityId != null) {
            if(type != null) {
                // Both conditions are ANDed, so rows of other types on the same entity are kept.
                int f = baseMapper.delete(new LambdaQueryWrapper<CommonFile>().eq(CommonFile::getEntityId, entityId)
                        .eq(CommonFile::getType, type));
                return f > 0;
            }
            throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_TYPE_NOT_NULL);
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    @Transactional
    public boolean batchSave(Long entityId, List<CommonFileSaveRequest> files) {
        // Replace semantics: every existing row of the entity is deleted first, and an empty list
        // leaves the entity with no files and still returns true. UnifiedException is unchecked
        // here, since no method declares it, so the oversize throw rolls the delete back.
        if (entityId != null) {
            baseMapper.delete(new LambdaQueryWrapper<CommonFile>().eq(CommonFile::getEntityId, entityId));
            if (!CollectionUtils.isEmpty(files)) {
                if (files.size() > 1000) {
                    throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_SAVE_OVERSIZE_1000);
                }
                List<CommonFile> commonFiles = new ArrayList<>();
                files.forEach(t->{
                    CommonFile commonFile = new CommonFile();
                    // entityId is set after the property copy, so the parameter wins over any
                    // value carried in the request.
                    BeanUtils.copyProperties(t, commonFile);
                    commonFile.setEntityId(entityId);
                    commonFiles.add(commonFile);
                });
                this.saveBatch(commonFiles);
            }
            return true;
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public List<CommonFile> list(Long entityId, Integer type) {
        LambdaQueryWrapper<CommonFile> queryWrapper = new LambdaQueryWrapper<>();
        if (entityId != null) {
            if(type != null) {
                queryWrapper.eq(CommonFile::getEntityId, entityId);
                queryWrapper.eq(CommonFile::getType, type);
                return this.list(queryWrapper);
            }
            throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_TYPE_NOT_NULL);
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public Integer count(Long entityId) {
        LambdaQueryWrapper<CommonFile> queryWrapper = new LambdaQueryWrapper<>();
        if (entityId != null) {
            queryWrapper.eq(CommonFile::getEntityId, entityId);
            return baseMapper.selectCount(queryWrapper);
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public Integer count(Long entityId, Integer type) {
        LambdaQueryWrapper<CommonFile> queryWrapper = new LambdaQueryWrapper<>();
        if (entityId != null) {
            if(type != null) {
                queryWrapper.eq(CommonFile::getEntityId, entityId);
                queryWrapper.eq(CommonFile::getType, type);
                return baseMapper.selectCount(queryWrapper);
            }
            throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_TYPE_NOT_NULL);
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public List<CommonFileDTO> listFull(Long entityId, Integer type) {
        List<CommonFileDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<CommonFile> queryWrapper = new LambdaQueryWrapper<>();
        if (entityId != null) {
            if(type != null) {
                queryWrapper.eq(CommonFile::getEntityId, entityId);
                queryWrapper.eq(CommonFile::getType, type);
                List<CommonFile> commonFiles = this.list(queryWrapper);
                if (!CollectionUtils.isEmpty(commonFiles)) {
                    List<String> fileIds = new ArrayList<>();
                    fileIds.addAll(commonFiles.stream().filter(t -> t.getFileId() != null)
                            .map(t -> t.getFileId()).collect(Collectors.toList()));
                    Result<List<FileRecordDto>> fileDtoR = fileRecordFeignClient.details(fileIds);
                    if (fileDtoR != null && !CollectionUtils.isEmpty(fileDtoR.getRet())) {
                        Map<String, FileRecordDto> fileRecordDtoMap = new HashMap<>();
                        // Records are keyed by id. If the remote service returns the same id
                        // twice, the first one is kept.
                        fileRecordDtoMap.putAll(fileDtoR.getRet().stream().collect(Collectors.toMap(FileRecordDto::getId, t -> t,(t1, t2) -> t1)));
                        commonFiles.forEach(t->{
                            FileRecordDto fileRecordDto = fileRecordDtoMap.get(t.getFileId());
                            if(fileRecordDto != null) {
                                CommonFileDTO dto = new CommonFileDTO();
                                dto.setEntityId(t.getEntityId());
                                dto.setType(t.getType());
                                dto.setSuffix(fileRecordDto.getSuffix());
                                dto.setFileId(fileRecordDto.getId());
                                dto.setFileName(fileRecordDto.getFileName());
                                dto.setFileSize(fileRecordDto.getFileSize());
                                // The URL is plain string concatenation of the master URL and the
                                // fid, with no separator inserted.
                                dto.setFileUrl(fileRecordDto.getSeaWeedfsMasterUrl()+fileRecordDto.getFid());
                                dtos.add(dto);
                            }
                        });
                    }
                    return dtos;
                }
                return dtos;
            }
            throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_TYPE_NOT_NULL);
        }
        throw new UnifiedException(UnifiedExceptionEnum.COMMON_FILE_ENTITY_ID_NOT_NULL);
    }

    @Override
    public Page<CommonFile> page(CommonFilePageRequest req) {
        LambdaQueryWrapper<CommonFile> queryWrapper = new LambdaQueryWrapper<>();
        if(req.getEntityId() != null) {
            queryWrapper.eq(CommonFile::getEntityId, req.getEntityId());
        }
        if(req.getType() != null) {
            queryWrapper.eq(CommonFile::getType, req.getType());
        }
        queryWrapper.orderByDesc(CommonFile::getCreateTime);
        Page<CommonFile> filePage = new Page<>(req.getCurrent(), req.getSize());
        this.page(filePage, queryWrapper);
        return filePage;
    }

    @Override
    public boolean deleteByEntityIds(List<Long> entityId) {
        int f = 0;
        // An empty list skips the query, avoiding an IN clause with no values, and returns false.
        if (entityId.size()>0) {
             f = baseMapper.delete(new LambdaQueryWrapper<CommonFile>().in(CommonFile::getEntityId, entityId));
        }
        return  f > 0;
    }
}
