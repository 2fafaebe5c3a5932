/*
 * Exposes GET endpoints under /test that run service jobs or one-off data repairs and stream a zip
 * download. Each repair endpoint works the same way: it loads whole tables through the link and
 * project services, or staff data through the staff Feign API. It then indexes the rows in maps
 * keyed by id, or groups links by project id, and changes the matching entities in memory. The
 * changed entities are gathered into one list and written back with a single saveOrUpdateBatch
 * call. The controller keeps no state of its own beyond the injected services.
 */
package com.valdanix.xiaoshan.river.application.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.job.SendMsgQuartz;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.ServStandingMsgRecordService;
import com.valdanix.xiaoshan.river.application.service.TestService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/test")
@Api(tags = "测试")
public class TestController {

    @Resource
    private TestService testService;

    @Resource
    private ServStandingMsgRecordService servStandingMsgRecordService;

    @Resource
    private RiverProjectService riverProjectService;

    @Resource
    private RiverProjectLinkService riverProjectLinkService;

    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private SendMsgQuartz sendMsgQuartz;

    @GetMapping("/test1")
    @ApiOperation("测试")
    public Result test1() {
        return testService.test1();
    }

    @GetMapping("/zip")
    public void zip(HttpServletRequest request, HttpServletResponse response) throws IOException {
        OutputStream out = response.getOutputStream();
        // The zip stream wraps the servlet output, so every byte written to it goes straight into
        // the response body.
        ZipOutputStream zipOutputStream = new ZipOutputStream(out);
        String fileName = "test";
        //  文件名称兼容
        final String userAgent = request.getHeader("User-Agent");
        // The browser check upper-cases the agent; "MSIE" must appear after index 0, and ") LIKE
        // GECKO" matches agents such as "...Trident/7.0; rv:11.0) like Gecko". Those agents get a
        // URL-encoded name, and any other agent gets the UTF-8 bytes reread as ISO8859-1. For the
        // ASCII name "test", both branches give "test".
        final String agent = userAgent == null ? null : userAgent.toUpperCase();
        if ((null != agent && agent.indexOf("MSIE") > 0)
                || ((null != agent) && (-1 != agent.indexOf(") LIKE GECKO")))) {
            //IE
            fileName = java.net.URLEncoder.encode(fileName, "UTF-8");
        } else {
            fileName = new String(fileName.getBytes("UTF-8"), "ISO8859-1");
        }
        String disposition = "attachment;filename=" + fileName + ".zip";
        // The header is set before anything is written to the zip stream, because headers set
        // after the response is committed are ignored.
        response.setHeader("Content-disposition", disposition);
        List<FileInputStream> fis = new ArrayList<>();
        fis.add(new FileInputStream("C:\\Users\\win7\\Desktop\\萧山云资源.xlsx"));
        for (FileInputStream f : fis) {
            // Every entry gets the same name, and ZipOutputStream throws ZipException on a
            // duplicate entry name, so this loop works only while the list holds a single stream.
            ZipEntry entry = new ZipEntry("test.xlsx");
            zipOutputStream.putNextEntry(entry);//开始写入压缩条目
            byte[] buffer = new byte[4096];
            int n = 0;
            // Only the n bytes actually read are written, so the last chunk is not padded. For
            // example, a 10000-byte file is copied as 4096, 4096 and then 1808 bytes.
            while (-1 != (n = f.read(buffer, 0, 4096))) {
                zipOutputStream.write(buffer, 0, n);
            }
            f.close();
            // The entry must be closed before the next putNextEntry call so that its data is
            // completed in the archive.
            zipOutputStream.closeEntry();//关闭条目
        }
        zipOutputStream.flush();
        // Closing writes the zip's central directory, without which the archive cannot be opened,
        // and closes the response output stream.
        zipOutputStream.close();
    }

    @GetMapping("/standingSup")
    public Result standingSup() {
        // The check runs synchronously, so success is returned only if it does not throw.
        servStandingMsgRecordService.supervisionTodayCheck();
        return Result.newSuccess();
    }

    /**
     * 同步计划开工完工时间
     */
    @GetMapping("/updHisData")
    @ApiOperation("同步计划开工完工时间")
    public Result updHisData() {
        boolean result = false;
        List<RiverProject> updList = new ArrayList<>();
        List<RiverProjectLink> linkList = riverProjectLinkService.list();
        List<RiverProject> projects = riverProjectService.list();
        Map<Long, RiverProject> map = new HashMap<>();
        if (!CollectionUtils.isEmpty(projects)) {
            // Collectors.toMap throws IllegalStateException if two projects share an id.
            map.putAll(projects.stream().collect(Collectors.toMap(RiverProject::getId, Function.identity())));
        }
        if (!CollectionUtils.isEmpty(linkList)) {
            // groupingBy throws NullPointerException for a link whose projectId is null.
            Map<Long, List<RiverProjectLink>> linkMap = linkList.stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));
            linkMap.forEach((k, v) -> {
                String startDate = "";
                String endDate = "";
                List<RiverProjectLink> administratives = v.stream().filter(e -> (e.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType() && StringUtils.isNotEmpty(e.getPlanStartDate()))).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(administratives)) {
                    // Sorting by descending id puts the administrative link with the highest id
                    // first, and its plan dates become the candidate values.
                    administratives.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                    startDate = administratives.get(0).getPlanStartDate();
                    endDate = administratives.get(0).getPlanEndDate();
                    // A delay link can only override the end date, and only for projects that have
                    // an administrative link. For example, admin links 3 and 7 plus a delay link 9
                    // give the start date of link 7 and the delay end date of link 9. A project
                    // with no administrative link that has a start date is left unchanged.
                    List<RiverProjectLink> delays = v.stream().filter(e -> (e.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType() && StringUtils.isNotEmpty(e.getDelayEndDate()))).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(delays)) {
                        delays.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                        endDate = delays.get(0).getDelayEndDate();
                    }
                    // The map is never null, so this check only skips links whose project id has
                    // no matching project row.
                    if (map != null && map.containsKey(k)) {
                        RiverProject project = map.get(k);
                        project.setPlanStartDate(startDate);
                        project.setPlanEndDate(endDate);
                        updList.add(project);
                    }
                }
            });
            // This is reached only when links exist; otherwise the result stays false.
            result = riverProjectService.saveOrUpdateBatch(updList);
        }
        return Result.newSuccess(result);
    }

    @GetMapping("/updHandleOrg")
    @ApiOperation("同步当前处理部门")
    public Result updHandleOrg() {
        boolean result = false;
        List<RiverProjectLink> updList = new ArrayList<>();
        List<RiverProjectLink> linkList = riverProjectLinkService.list();
        // The staff list is fetched with a null argument, and the repair runs only if the returned
        // list is non-empty.
        Result<List<OrgStaffDTO>> re = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(re.getRet())) {
            // The map goes from staff id to org id. toMap throws IllegalStateException on a
            // duplicate staff id and NullPointerException on a null org id.
            Map<Long, Long> map = re.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getOrgId));
            if (!CollectionUtils.isEmpty(linkList)) {
                linkList.forEach(i -> {
                    RiverProjectLink link = i;
                    // Links whose current user is not in the staff map keep their current org and
                    // are not saved.
                    if (map != null && map.containsKey(i.getCurrentLinkUser())) {
                        link.setCurrentLinkOrg(map.get(i.getCurrentLinkUser()));
                        updList.add(link);
                    }
                });
            }
            result = riverProjectLinkService.saveOrUpdateBatch(updList);
        }
        return Result.newSuccess(result);
    }

    @GetMapping("/updDeptAuditOrgId")
    @ApiOperation("科室初审和延期科室初审的处理部门")
    public Result updDeptAuditOrgId() {
        boolean result = false;
        Map<Long, RiverProject> map = new HashMap<>();
        List<RiverProject> updList = new ArrayList<>();
        List<RiverProject> projectList = riverProjectService.list();
        if (!CollectionUtils.isEmpty(projectList)) {
            map.putAll(projectList.stream().collect(Collectors.toMap(RiverProject::getId, Function.identity())));
        }
        List<Integer> linkTypes = new ArrayList<>();
        linkTypes.add(ProjectLinkEnum.ADMINISTRATIVE.getType());
        linkTypes.add(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType());
        linkTypes.add(ProjectLinkEnum.DEPT_AUDIT.getType());
        linkTypes.add(ProjectLinkEnum.DELAY_DEPT_AUDIT.getType());
        // Only the four link types used below are loaded, which narrows the query with an IN
        // condition.
        List<RiverProjectLink> linkList = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                .in(RiverProjectLink::getLinkType, linkTypes));
        if (!CollectionUtils.isEmpty(linkList)) {
            Map<Long, List<RiverProjectLink>> linkMap = linkList.stream().collect(Collectors.groupingBy(RiverProjectLink::getProjectId));
            linkMap.forEach((k, v) -> {
                // The value i counts the project's administrative and delay-administrative links
                // whose audit opinion equals 1. A count of 1 takes the org from the highest-id
                // department audit link, a count above 1 uses the delay department audit link, and
                // 0 leaves the project untouched. For example, one administrative link and one
                // delay link, both with opinion 1, give i = 2 and so use the delay audit link.
                int i = v.stream().filter(e -> e.getAuditOpinion() == 1
                        && (e.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType()
                        || e.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType())).collect(Collectors.toList()).size();
                if (map != null && map.containsKey(k)) {
                    RiverProject project = map.get(k);
                    if (i == 1) {
                        List<RiverProjectLink> l = v.stream().filter(e -> e.getAuditOpinion() == 1
                                && e.getLinkType() == ProjectLinkEnum.DEPT_AUDIT.getType()).collect(Collectors.toList());
                        if (!CollectionUtils.isEmpty(l)) {
                            l.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                            project.setDeptAuditOrgId(l.get(0).getCurrentLinkOrg());
                            updList.add(project);
                        }
                    } else if (i > 1) {
                        List<RiverProjectLink> l = v.stream().filter(e -> e.getAuditOpinion() == 1
                                && e.getLinkType() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()).collect(Collectors.toList());
                        if (!CollectionUtils.isEmpty(l)) {
                            l.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                            project.setDeptAuditOrgId(l.get(0).getCurrentLinkOrg());
                            updList.add(project);
                        }
                    }
                }
            });
            result = riverProjectService.saveOrUpdateBatch(updList);
        }
        return Result.newSuccess(result);
    }

    @GetMapping("sendMsgQuartz")
    @ApiOperation("调用定时器触发消息发送")
    public boolean sendMsgQuartz(@RequestParam("date")LocalDate date) {
        // The method returns true whenever sendMsg returns normally; an exception from the job
        // propagates instead.
        boolean flag = true;
        sendMsgQuartz.sendMsg(date);
        return flag;
    }
}
