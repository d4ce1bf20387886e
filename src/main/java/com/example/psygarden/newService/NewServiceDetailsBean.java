/*
 * Parses the customer-service data: a description text plus one entry per contact button. Each
 * entry carries a type, its button label and a nested kefu block with the number, title, images
 * and countdown text.
 */
package com.example.psygarden.newService;

import java.util.List;

/**
 * 客服信息（home/index/getNewService 的 data，Gson）：说明文字和每个客服入口。
 * 入口 type：1 微信（kefu 里有二维码和倒计时）、2 QQ、3 电话、4 QQ 群；号码都在 kefu.wx_number。
 */
public class NewServiceDetailsBean {
    private String content;
    private List<ListBean> list;

    public String getContent() {
        return content;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The type is compared as a string, not as a number.
         */
        private String type;
        private String button_text;
        private KefuBean kefu;

        public String getType() {
            return type;
        }

        public String getButton_text() {
            return button_text;
        }

        public KefuBean getKefu() {
            return kefu;
        }

        public static class KefuBean {
            /**
             * Holds the contact number for every entry type, not only WeChat.
             */
            private String wx_number;
            private String wx_title;
            private String wx_img_url;
            private String bg_img_url;
            private String down_text;
            /**
             * The countdown is kept as a string; callers parse it before counting down.
             */
            private String down_time;

            public String getWx_number() {
                return wx_number;
            }

            public String getWx_title() {
                return wx_title;
            }

            public String getWx_img_url() {
                return wx_img_url;
            }

            public String getBg_img_url() {
                return bg_img_url;
            }

            public String getDown_text() {
                return down_text;
            }

            public String getDown_time() {
                return down_time;
            }
        }
    }
}
