/*
 * Declares the drainage report query, which returns report rows for a type and a time string.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.spsms.api.dto.response.drainage.DrainageReportList;

import java.util.List;

public interface DrainageReportService {
    List<DrainageReportList> report(Integer type, String time);
}
