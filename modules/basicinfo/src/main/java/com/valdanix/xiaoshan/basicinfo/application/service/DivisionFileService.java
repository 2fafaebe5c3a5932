package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DivisionFile;

/**
 * <p>
 * 行政区划文件表 服务类
 * </p>
 *
 */
public interface DivisionFileService extends IService<DivisionFile> {

}
