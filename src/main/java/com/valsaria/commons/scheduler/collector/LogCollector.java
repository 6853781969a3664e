/*
 * Buffers a task run's log lines in memory and, when collection ends, uploads them as one text
 * file through the FileService bean and returns the stored file's id. Collectors are shared per id
 * through a static registry: getLogCollector creates or reuses one, info, error and simpleDesc
 * append lines, and endCollect uploads the file and drops the entry so the next lookup starts
 * fresh. The file holds all info lines followed by all error lines, while the simple description
 * stays in memory for getSimpleDesc.
 */
package com.valsaria.commons.scheduler.collector;

import com.goldgov.kduck.module.file.service.FileEntity;
import com.goldgov.kduck.module.file.service.FileService;
import com.goldgov.kduck.utils.SpringBeanUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class LogCollector {

    private static final Logger log = LoggerFactory.getLogger(LogCollector.class);

    /**
     * Registry of live collectors keyed by id; getLogCollector adds entries and endCollect removes
     * them, both under the class lock.
     */
    private static Map<String, LogCollector> logCollectors = new HashMap<>(16);

    private String logCollectorId;

    private String logFileName;

    private StringBuilder infoStringBuilder;

    private StringBuilder errorStringBuilder;

    private StringBuilder simpleDescriptionBuilder;

    public LogCollector(String logCollectorId) {
        this.logCollectorId = logCollectorId;
        this.infoStringBuilder = new StringBuilder();
        this.errorStringBuilder = new StringBuilder();
        this.simpleDescriptionBuilder = new StringBuilder();
        // The file name is the id plus the creation time to the second, e.g. id "job1" gives
        // "job1_yyyyMMddHHmmss.txt" with the digits filled in.
        this.logFileName = String.format("%s_%s.txt", logCollectorId, parseDate(new Date()));
    }

    public synchronized static LogCollector getLogCollector(String logCollectorId) {
        if (logCollectors.containsKey(logCollectorId)) {
            return logCollectors.get(logCollectorId);
        }

        LogCollector logCollector = new LogCollector(logCollectorId);
        logCollectors.put(logCollectorId, logCollector);
        return logCollector;
    }

    public void info(String message) {
        this.infoStringBuilder.append(message).append("\r\n");
    }

    public void error(String message) {
        this.errorStringBuilder.append(message).append("\r\n");
    }

    public void simpleDesc(String message) {this.simpleDescriptionBuilder.append(message).append("\r\n");}

    public String getSimpleDesc(){return simpleDescriptionBuilder.toString();}

    public String endCollect() {
        try {
            return storeLogFile();
        } finally {
            // Removal sits in finally, so the id leaves the registry even when the upload step
            // throws.
            synchronized (LogCollector.class) {
                logCollectors.remove(this.logCollectorId);
            }
        }
    }

    private String storeLogFile() {

        FileService fileService = getFileService();
        StringBuilder logFileBuilder = new StringBuilder();
        logFileBuilder.append(this.infoStringBuilder.toString());
        logFileBuilder.append(this.errorStringBuilder.toString());
        // Text becomes bytes in the platform default charset, and the full length reported by
        // available() is sent as the file size.
        try (
                InputStream is = new ByteArrayInputStream(logFileBuilder.toString().getBytes());
        ) {
            FileEntity file = fileService.addFile(this.logCollectorId, this.logFileName, null, "", (long) is.available(),is);
            return file.getFileId();
        } catch (Exception e) {
            LogCollector.log.error("日志文件上传异常", e);
        }
        return null;
    }

    private FileService getFileService() {
        return SpringBeanUtils.getBean(FileService.class);
    }

    private static String parseDate(Date date) {
        Assert.notNull(date, "date不能为空");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);
    }

    public LogCollector() {
    }
}
