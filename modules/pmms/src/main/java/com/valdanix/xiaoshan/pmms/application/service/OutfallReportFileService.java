package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OutfallReportFile;

/**
 * <p>
 * 排查上报文件表 服务类
 * </p>
 */
public interface OutfallReportFileService extends IService<OutfallReportFile> {

}
