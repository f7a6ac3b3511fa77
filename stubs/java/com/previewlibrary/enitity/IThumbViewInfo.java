// Stand-in for the ImagePreview library's image-info type, written for this project: what a
// preview item gives the preview, its image URL.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
