/*
 * Plain mutable width and height pair in public fields, with no range check.
 */
package com.elverex.freetrip.object;

/**
 * 图片尺寸（像素）
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
