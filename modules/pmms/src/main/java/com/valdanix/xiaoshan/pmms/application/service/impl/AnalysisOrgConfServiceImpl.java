package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AnalysisOrgConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AnalysisOrgConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.AnalysisOrgConfService;

import org.springframework.stereotype.Service;

/**
 * 巡检类型关系配置表
 */
@Service
public class AnalysisOrgConfServiceImpl extends ServiceImpl<AnalysisOrgConfMapper, AnalysisOrgConf>
  implements AnalysisOrgConfService {

}
