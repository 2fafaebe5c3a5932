/*
 * Declares the analysis organisation configuration service with only the MyBatis-Plus IService
 * operations.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;

public interface AnalysisOrgConfService extends IService<AnalysisOrgConf> {

}
