/*
 * Holds the share request parsed from a doShare bridge call: the chosen channel, one optional
 * Content per target, and raw extra JSON. A Content is null when its key was absent, and its
 * string fields are empty strings when missing.
 */
package com.dratetia.support.clwebview;

import org.json.JSONObject;

public class CLWebViewShareData {

    public String    channel;
    public Content   clMessage; //车轮
    public Content   wxTimeline; //朋友圈
    public Content   wxMessage; //微信好友
    public Content   qq; //QQ好友
    public Content   sina; //新浪微博
    public Content   sms; //短信
    public Content   defaultMessage; //默认
    public JSONObject extra;

    public static class Content {
        public String title;
        public String desc;
        public String link;
        public String imgUrl;
        public String type;
        public String dataUrl;
        public String miniProgramId;
        public String miniProgramPath;
    }
}
