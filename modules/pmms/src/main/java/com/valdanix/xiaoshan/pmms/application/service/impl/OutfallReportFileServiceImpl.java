/*
 * Spring service bean for OutfallReportFile rows that adds nothing of its own, offering only the
 * generic CRUD methods inherited from the MyBatis-Plus ServiceImpl over its mapper.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OutfallReportFile;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.OutfallReportFileMapper;
import com.valdanix.xiaoshan.pmms.application.service.OutfallReportFileService;

import org.springframework.stereotype.Service;

@Service
public class OutfallReportFileServiceImpl extends ServiceImpl<OutfallReportFileMapper, OutfallReportFile> implements OutfallReportFileService {

}
