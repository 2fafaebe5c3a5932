package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFilePageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.file.CommonFileSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.CommonFile;

import java.util.List;

/**
 * Stores file links against an owning entity id plus a type code; most methods key on that pair.
 */
public interface CommonFileService extends IService<CommonFile> {
    /**
     * 新增文件 到系统中
     * @param url
     * @param type
     * @param entityId
     * @return
     */
    boolean insert(String url,Integer type,Long entityId);


    /**
     * 批量保存文件
     * @param commonFiles
     * @return
     */
    boolean batchInsert(List<CommonFile> commonFiles);


    /**
     * 通过实体id批量删除
     * @param entityId
     * @return
     */
    boolean deleteByEntityId(Long entityId);


    /**
     * 通过实体id与type 删除
     * @param entityId
     * @param type
     * @return
     */
    boolean deleteByEntityIdAndType(Long entityId,Integer type);


    /**
     * 更新文件
     * @param entityId
     * @param commonFileSaveRequests
     * @return
     */
    boolean batchSave(Long entityId, List<CommonFileSaveRequest> commonFileSaveRequests);


    /**
     * 通过实体id或类型
     * @param entityId
     * @param type
     * @return
     */
    List<CommonFile> list(Long entityId, Integer type);

    /**
     * 通过实体id 计算文件数量
     * @param entityId
     * @return
     */
    Integer count(Long entityId);

    /**
     * 通过type查出实体对应数量
     * @param entityId
     * @param type
     * @return
     */
    Integer count(Long entityId, Integer type);

    /**
     * 通过实体id或类型
     * @param entityId
     * @param type
     * @return
     */
    List<CommonFileDTO> listFull(Long entityId, Integer type);

    /**
     * 分页查询
     * @param commonFilePageRequest
     * @return
     */
    Page<CommonFile> page(CommonFilePageRequest commonFilePageRequest);


    /**
     * 批量删除
     * @param entityIds
     * @return
     */
    boolean deleteByEntityIds(List<Long> entityIds);
}
