package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkExportRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.park.ParkSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkRNDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.vo.ParkExportVo;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 市政设施（口袋公园）表 服务类
 *
 */
public interface ParkService extends IService<Park> {


    /**
     * 分页查询
     * @param request
     * @return
     */
    Page<ParkDTO> page(ParkRequest request);

    /**
     * 非分页列表
     * @param request
     * @return
     */
    List<ParkDTO> list(ParkRequest request);

    /**
     * 查询口袋公园附件列表
     * @param id
     * @return
     */
    List<BusinessFileDTO> picList(Long id);

    /**
     * 删除口袋公园信息，需要清除该口袋公园相关的附件信息
     * @param ids
     * @return
     */
    boolean del(List<Long> ids);

    /**
     * 新增口袋公园信息
     * @param saveRequest
     * @return
     */
    boolean add(ParkSaveRequest saveRequest);

    /**
     * 修改口袋公园信息
     * @param saveRequest
     * @return
     */
    boolean update(ParkSaveRequest saveRequest);

    /**
     * 导出
     * @param exportRequest
     * @return
     */
    List<ParkExportVo> exportList(ParkExportRequest exportRequest);

    /**
     * 导入
     * @param file
     * @return
     */
    boolean importData(MultipartFile file);

    /**
     * 获取三维详情
     * @param id
     * @return
     */
    ParkRNDTO rNDetail(long id);
}
