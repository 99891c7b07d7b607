/*
 * Pairs the small and big image URL strings of a post image with a File field for each size.
 */
package com.prisario.sik.api.data;

import java.io.File;

/** 贴在说说中的图片元素
 */

public class BBSImg {
    public String smallimg;
    public String bigimg;
    public File smallimgfile;
    public File bigimgfile;
}
