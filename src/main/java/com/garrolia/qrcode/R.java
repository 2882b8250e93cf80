package com.garrolia.qrcode;

public final class R {
    private R() {
    }

    public static final class attr {

        /**
         * camera取景框周边背景颜色
         */
        public static final int backgroundColor = 0x7f040050;

        /**
         * 取景框四角选择框颜色
         */
        public static final int contentColor = 0x7f0400fe;

        /**
         * 选择框到左、上、下、右四个方向的拐角的距离
         */
        public static final int contentConer = 0x7f0400ff;

        /**
         * 选择框到左、上、下、右四个方向的选择框的距离
         */
        public static final int contentConerMargin = 0x7f040100;

        /**
         * 选择框的高度
         */
        public static final int contentHeight = 0x7f040102;

        /**
         * 扫描线蚕蛹的图片资源id
         */
        public static final int contentLine = 0x7f040109;

        /**
         * 选择框到屏幕的左边距离
         */
        public static final int contentPaddingLeft = 0x7f04010c;

        /**
         * 选择框到屏幕的上边距离
         */
        public static final int contentPaddingTop = 0x7f04010e;

        /**
         * 选择框的画笔粗细
         */
        public static final int contentSize = 0x7f040110;

        /**
         * 选择框的宽度
         */
        public static final int contentWidth = 0x7f040111;

        /**
         * 解析图片宽度缩放比例
         */
        public static final int imageDataScale = 0x7f0401fe;

        /**
         * 扫描线移动周期
         */
        public static final int lineAnimatorDuration = 0x7f040271;

        /**
         * 选择框的线画笔颜色
         */
        public static final int strokeColor = 0x7f040576;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int demoline = 0x7f0800f2;
        public static final int demorect = 0x7f0800f3;

        private drawable() {
        }
    }

    public static final class raw {
        public static final int beep = 0x7f100000;

        private raw() {
        }
    }

    public static final class styleable {
        public static final int[] FinderView = {
                0x7f040050, 0x7f0400fe, 0x7f0400ff, 0x7f040100,
                0x7f040102, 0x7f040109, 0x7f04010c, 0x7f04010e,
                0x7f040110, 0x7f040111, 0x7f0401fe, 0x7f040271,
                0x7f040576
        };
        public static final int FinderView_backgroundColor = 0;
        public static final int FinderView_contentColor = 1;
        public static final int FinderView_contentConer = 2;
        public static final int FinderView_contentConerMargin = 3;
        public static final int FinderView_contentHeight = 4;
        public static final int FinderView_contentLine = 5;
        public static final int FinderView_contentPaddingLeft = 6;
        public static final int FinderView_contentPaddingTop = 7;
        public static final int FinderView_contentSize = 8;
        public static final int FinderView_contentWidth = 9;
        public static final int FinderView_imageDataScale = 10;
        public static final int FinderView_lineAnimatorDuration = 11;
        public static final int FinderView_strokeColor = 12;

        private styleable() {
        }
    }
}
