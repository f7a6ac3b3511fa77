package com.quaronia.sports.tan.common.data;

/**
 * One picked image: its local path and, once uploaded, the path the server returned.
 */
public class UploadImgData {
    private String path;
    private String returnPath;

    public UploadImgData(String path, String returnPath) {
        this.path = path;
        this.returnPath = returnPath;
    }

    public String getPath() {
        return path;
    }

    public String getReturnPath() {
        return returnPath;
    }
}
