/*
 * Streams a set of named input streams to an HTTP response as one zip attachment. download sets
 * the download headers, then writes each map key as an entry name and copies its stream's bytes in
 * 4096-byte chunks. It closes every input stream and the zip stream whether or not writing
 * succeeded.
 */
package com.valdanix.xiaoshan.river.application.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtil {

    private static final Logger log = LoggerFactory.getLogger(ZipUtil.class);

    /**
     * Exceptions during writing are logged without the exception itself and are not rethrown, so
     * the caller gets no signal and the client may receive a partial zip.
     */
    public static void download(HttpServletRequest request, HttpServletResponse response, String fileName,
                           Map<String, InputStream> entrys) {
        ZipOutputStream zipOutputStream = null;
        try {
            OutputStream out = response.getOutputStream();
            zipOutputStream = new ZipOutputStream(out);
            // URLEncoder uses form encoding, so a space becomes '+'; for example, "river report"
            // is sent as river+report.zip.
            fileName = URLEncoder.encode(fileName, "UTF-8");
            String disposition = "attachment;filename=" + fileName + ".zip";
            // The headers are set before the first entry is written, while the response can still
            // take them.
            response.setHeader("Content-disposition", disposition);
            response.setContentType("application/octet-stream");
            response.setCharacterEncoding("UTF-8");
            // Entries are written in the map's iteration order, and names cannot repeat because
            // they are map keys. A null stream value throws on read, which ends the loop and skips
            // the remaining entries.
            for (String fn : entrys.keySet()) {
                ZipEntry entry = new ZipEntry(fn);
                zipOutputStream.putNextEntry(entry);
                byte[] buffer = new byte[4096];
                int n = 0;
                InputStream f = entrys.get(fn);
                while ((n = f.read(buffer, 0, 4096)) != -1) {
                    zipOutputStream.write(buffer, 0, n);
                }
                f.close();
                zipOutputStream.closeEntry();
            }
            zipOutputStream.flush();
            zipOutputStream.close();
        } catch (Exception e) {
            log.error("导出zip失败");
        } finally {
            if(zipOutputStream!=null){
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    log.error("关闭流失败");
                    e.printStackTrace();
                }
            }
            // This pass closes streams left open when an entry failed partway, and it closes again
            // the ones the loop already closed.
            for (InputStream in : entrys.values()) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        log.error("关闭流失败");
                    }
                }
            }
        }
    }
}
