/*
 * Serves the online river project endpoints under /riverProject: a paged query, save or edit,
 * single and batch delete, detail views, an Excel export and two Word document downloads. Simple
 * endpoints forward to RiverProjectService and wrap the result in Result. The Word downloads load
 * project data from the service, fill a .docx template from the classpath through poi-tl's
 * XWPFTemplate or WordUtil, and stream the file to the response as an attachment. The only shared
 * state is the injected service.
 */
package com.valdanix.xiaoshan.river.application.controller;

import cn.afterturn.easypoi.excel.entity.ExportParams;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.data.PictureRenderData;
import com.deepoove.poi.data.Pictures;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.helper.ExcelHelper;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.AcceptanceDocxDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectDesk;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.LinkDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.api.enums.PicTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.util.WordUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Function: 线上项目
 */
@RestController
@RequestMapping("/riverProject")
@Api(tags = "线上项目")
public class RiverProjectController {
    @Resource
    RiverProjectService riverProjectService;

    @GetMapping("/page")
    @ApiOperation("查询分页列表")
    public Result<Page<ProjectListResponse>> page(ProjectListRequest request) {
        return Result.newSuccess(riverProjectService.selectPageList(request));
    }

    @PostMapping("/saveAndModify")
    @ApiOperation("新增和编辑")
    public Result<RiverProjectSaveRequest> saveAndModify(@RequestBody @Valid RiverProjectSaveRequest request) {
        return Result.newSuccess(riverProjectService.saveAndModify(request));
    }

    @DeleteMapping("/remove")
    @ApiOperation("根据主键id删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<Boolean> remove(@RequestParam @NotNull(message = "主键ID不可为空") Long id) {
        return Result.newSuccess(riverProjectService.remove(id));
    }

    @DeleteMapping("/deleteBatches/{ids}")
    @ApiOperation("批量删除")
    @ApiImplicitParams({@ApiImplicitParam(name = "ids")})
    public Result<Boolean> remove(@PathVariable("ids") List<Long> ids) {
        return Result.newSuccess(riverProjectService.deleteBatches(ids));
    }

    @GetMapping("/findOneById")
    @ApiOperation("根据id查询项目详情-包含流转过程台历地图")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<ProjectDetailDTO> findOneById(@NotNull Long id) {
        return Result.newSuccess(riverProjectService.findOneById(id));
    }

    @GetMapping("/export")
    @ApiOperation("导出")
    public Result export(HttpServletResponse response, @Valid ProjectListExcelRequest request){

        // The same filter request is validated with @Valid and then used to select the rows to
        // export.
        List<RiverProjectExcelResponse> list = riverProjectService.riverProjectList(request);

        String sheetName = "涉河项目列表（线上项目）";
        String title = "涉河项目列表（线上项目）";

        ExportParams exportParams =new ExportParams(title, sheetName);
        try {
            // ExcelHelper writes the workbook to the response; an IOException is turned into a
            // UnifiedException with EXPORT_FAILED, and otherwise an empty success Result follows
            // the file.
            ExcelHelper.exportExcel(response,RiverProjectExcelResponse.class,list,exportParams);
        } catch (IOException e) {
            throw new UnifiedException(UnifiedExceptionEnum.EXPORT_FAILED);
        } 
        return Result.newSuccess();
    }

    @GetMapping("/viewDetail")
    @ApiOperation("查看")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "id")})
    public Result<RiverProjectDetail> viewDetail(@NotNull Long id) {
        return Result.newSuccess(riverProjectService.viewDetail(id));
    }

    @GetMapping("/exportDeliveryReceipt")
    @ApiOperation("下载涉及河道行政审批完成单")
    @ApiImplicitParams({@ApiImplicitParam(name = "项目ID", value = "id")})
    public void export(@RequestParam @NotNull(message = "主键ID不可为空") Long id,
                       HttpServletRequest request, HttpServletResponse response) throws IOException {
        AcceptanceDocxDTO dto = riverProjectService.getAcceptanceDocx(id);
        // The response is written by buildPage, so this handler returns void and no Result.
        buildPage(dto, request,response);
    }

    /**
     * Chooses a template from the project type, renders dataModel into it and streams the result
     * as a .docx attachment; the template is closed in finally whenever compilation produced one.
     */
    private void buildPage(AcceptanceDocxDTO dataModel, HttpServletRequest request, HttpServletResponse response) throws IOException {
        XWPFTemplate template = null;
        try {
            String temp = "";
            // The river type selects Acceptance.docx; any other type, including the park type,
            // selects AcceptancePark.docx.
            if (dataModel.getType() == ProjectTypeEnum.RIVER.getType()) {
                temp = "templates/Acceptance.docx";
            } else {
                temp = "templates/AcceptancePark.docx";
            }
            template = XWPFTemplate.compile(readTemplate(temp)).render(dataModel);

            String fileName = dataModel.getProjectName() + "项目-行政审批完成单";
            // URL-encodes the Chinese file name as UTF-8 so it can go into the Content-Disposition
            // header; URLEncoder turns spaces into '+'.
            String finalFileName = URLEncoder.encode(fileName, "UTF-8");

            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/octet-stream");
            response.addHeader("Content-Disposition", "attachment;filename=" + finalFileName + ".docx");
            template.write(response.getOutputStream());
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            if (template != null) {
                template.close();
            }
        }
    }

    /**
     * Opens the named template from the classpath as a stream for XWPFTemplate.compile.
     */
    private InputStream readTemplate(String temp) throws IOException {
        ClassPathResource classPathResource = null;
        try {
            classPathResource = new ClassPathResource(temp);
            return classPathResource.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            classPathResource.getInputStream().close();
        }
        return classPathResource.getInputStream();
    }

    @GetMapping("/exportSupervise")
    @ApiOperation("涉河行政审批后监管情况表")
    @ApiImplicitParams({@ApiImplicitParam(name = "项目ID", value = "id")})
    public void exportSupervise(@RequestParam @NotNull(message = "主键ID不可为空") Long id,
                                HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Builds the placeholder map for templates/supervise.docx from the project detail and from
        // the first approved administrative step in its hand-over links.
        ProjectDetailDTO detailDTO = riverProjectService.findOneById(id);
        //模板内容
        Map<String,Object> data = new HashMap<>();
        RiverProjectDetail info = detailDTO.getInfo();
        data.put("projectName",info.getName());
        data.put("ownerName","示例单位");
        // Type 1 is shown as river (河道); any other value is shown as green space (绿地).
        data.put("typeName",info.getType()==1 ? "河道" :"绿地");
        data.put("itemName",info.getItemName());
        data.put("addr",info.getLocation());
        data.put("linkPhone",info.getSupervisionUserPhone());
        AdministrativeDetailDTO dto = null;
        List<LinkDetailDTO> links = detailDTO.getLinkDetail();
        // Stops at the first link whose administrative detail has auditOpinion 1, the approved
        // state; writeTime is set only when such a link is found.
        for(LinkDetailDTO link:links){
            //审批通过
            if(link.getAdministrativeDetail()!= null && link.getAdministrativeDetail().getAuditOpinion() ==1){
                dto = link.getAdministrativeDetail();
                data.put("writeTime",link.getCreateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                break;
            }
        }
        // Fields read from the approved step default to empty strings so their placeholders have a
        // value when no approved step exists; decisionNO and endDate get no default.
        data.put("content","");
        data.put("opinion","");
        data.put("orgName","");
        data.put("staffName","");
        data.put("phone","");
        data.put("staffName",info.getMaintainOrgUser());
        data.put("phone",info.getMaintainOrgUserPhone());
        // Only an approved administrative step supplies content, opinion, organization, decision
        // number and planned end date.
        if(dto != null){
            data.put("content",dto.getContent());
            data.put("opinion",dto.getOpinion());
            data.put("orgName",dto.getMaintainOrgName());
            data.put("decisionNO",dto.getDecisionNo());
            data.put("endDate",dto.getPlanEndDate());
            //详情有图片
            if(dto.getPic() != null && !dto.getPic().isEmpty()){
                // Each picture becomes a map holding the key "p", giving one entry per picture in
                // the list; a URL that cannot be read or decoded produces an empty map in its
                // place.
                data.put("pic",dto.getPic().stream().map(x->{
                    Map<String, PictureRenderData> m = new HashMap<>();
                    try {
                        // ImageIO.read returns null when no reader recognizes the data, and that
                        // case is handled just below.
                        BufferedImage bufferedImage = ImageIO.read(new URL(x.getFileUrl()));
                        // 无法解析为图片时跳过
                        if(bufferedImage == null){
                            return m;
                        }
                        int width = bufferedImage.getWidth();
                        int height = bufferedImage.getHeight();
                        // Scales down to at most 459 wide while keeping the aspect ratio, using
                        // integer division: a 918x600 image becomes 459x300.
                        if(width > 459){
                            height = height * 459 /width;
                            width = 459;
                        }
                        // Then caps the height at 831: a 459x1662 image becomes 229x831, because
                        // 459*831/1662 = 229.5 and the fraction is dropped.
                        if(height > 831){
                            width = width * 831 /height;
                            height = 831;
                        }
                        // The picture type comes from the file suffix through PicTypeEnum, and the
                        // computed size sets the rendered dimensions.
                        PictureRenderData p = Pictures.ofBufferedImage(bufferedImage, PicTypeEnum.getTypeByName(x.getSuffix())).size(width, height).create();
                        m.put("p", p);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return m;
                }).collect(Collectors.toList()));

            }
        }
        // WordUtil fills the supervise template with the map and sends it under the project name
        // followed by the supervision-form suffix.
        WordUtil.download(new ClassPathResource("templates/supervise.docx").getInputStream(), data, info.getName()
                + "项目-批后监管情况单", request, response);
    }

    @GetMapping("/ownDeskTotal")
    @ApiOperation("个人桌面-涉河项目")
    public Result<RiverProjectDesk> ownDeskTotal() {
        // Takes no parameters, so the set of projects on the personal desktop is decided inside
        // the service.
        return Result.newSuccess(riverProjectService.ownDeskTotal());
    }
}
