/*
 * download sets the Word content type, UTF-8 encoding and an attachment header carrying the
 * encoded file name. It then compiles the template stream, renders the data into it and writes the
 * result to the response body. The headers are set first because they cannot change once the
 * response is committed.
 */
package com.valdanix.xiaoshan.river.application.util;

import com.deepoove.poi.XWPFTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Fills a Word template ({{name}} tags, poi-tl) with the data and sends it as a .docx download.
 */
public class WordUtil {

    public static void download(InputStream template, Object data, String fileName, HttpServletRequest request,
                                HttpServletResponse response) throws IOException {
        response.setContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        // URLEncoder turns spaces into +, which browsers keep literally in a file name, so they
        // are swapped for %20; non-ASCII characters become percent-encoded UTF-8.
        response.setHeader("Content-Disposition", "attachment;filename="
                + URLEncoder.encode(fileName + ".docx", StandardCharsets.UTF_8.name()).replace("+", "%20"));
        // Try-with-resources closes the rendered document and the response stream even when
        // writing fails.
        try (XWPFTemplate doc = XWPFTemplate.compile(template).render(data); OutputStream out = response.getOutputStream()) {
            doc.write(out);
            out.flush();
        }
    }
}
