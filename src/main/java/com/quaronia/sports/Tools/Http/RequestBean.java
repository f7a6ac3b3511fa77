package com.quaronia.sports.Tools.Http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request for HttpUtil: address, form parameters (null values are left out, a repeated key
 * keeps the last value), page number and files. Sent as POST unless the method is GET.
 */
public class RequestBean {

    public enum Method {
        GET,
        POST
    }

    private String url;
    private Method method = Method.POST;
    private Map<String, String> params = new LinkedHashMap<>();
    private List<addFile> fileParams = new ArrayList<>();

    public RequestBean() {
    }

    public RequestBean(String url) {
        this.url = url;
    }

    public RequestBean url(String url) {
        this.url = url;
        return this;
    }

    public RequestBean param(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * The page number, sent as "pageNo" like the paged Retrofit calls.
     */
    public RequestBean page(int page) {
        return param("pageNo", String.valueOf(page));
    }

    public RequestBean page(String page) {
        return param("pageNo", page);
    }

    /**
     * Attaches the local file at filePath as the form part name (repeatable, e.g. "pic[]").
     */
    public RequestBean addFile(String name, String filePath) {
        fileParams.add(new addFile(name, new File(filePath)));
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<addFile> getFileParams() {
        return fileParams;
    }

    /**
     * The parameters for the log, e.g. "?uid=1&page=2".
     */
    public String getParamsString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * One file part: form name, file name and the file.
     */
    public static class addFile {
        private String name;
        private File file;

        public addFile(String name, File file) {
            this.name = name;
            this.file = file;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return file.getName();
        }

        public File getFile() {
            return file;
        }
    }
}
