/*
 * Groups request parameters for an answer image. The nested ParameterBean carries the image width
 * and height, which are set in its constructor and can be changed afterwards.
 */
package com.garvinex.model.request;

/**
 * 答题图片的参数
 */
public class ImageData {

    /**
     * 图片的宽高
     */
    public static class ParameterBean {
        private int width;
        private int height;

        public ParameterBean(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
