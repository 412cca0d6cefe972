/*
 * Collects a result code, an optional message and keyed data values, then writes them as a
 * JSON-like text reply for the page, tagged with the callback id taken from a bridge request. The
 * build factories set the id and the result, the add and put methods fill the data map, and
 * getJson renders everything at the moment it is called.
 */
package com.dratetia.support.clwebview;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车轮Webview数据回传类，可以构造Json格式数据
 */
public class CLWebViewCallbackMsg {

    protected boolean canRepeatCallback = false;    // 是否允许重复回调
    protected boolean isCallback;  //判断是否已经回调之前的消息
    protected String callbackId;     //客户端回传消息，携带的id

    private int     result;
    private String  message;
    /**
     * Putting the same key again replaces its earlier value, whatever its type.
     */
    private Map<String, Object> data = new HashMap<>();

    public void add(String key, List<Object> list) {
        data.put(key, list);
    }

    public void put(String key, int value) {
        data.put(key, value);
    }

    public void put(String key, long value) {
        data.put(key, value);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public void put(String key, List<Map<String, String>> value) {
        data.put(key, value);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keys are written without quotes, and data entries follow HashMap iteration order. For
     * example, result 1, message "ok" and data {n: 2} give {result:1,message:"ok",data:{n:2}}. The
     * message is left out when empty, and data is left out when the map is empty.
     */
    public String getJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("result:").append(result);
        if (!TextUtils.isEmpty(message)) {
            sb.append(",").append("message:").append(JSONObject.quote(message));
        }

        if (!data.isEmpty()) {

            sb.append(",");
            sb.append("data:{");
            int size = data.size();
            int i = 0;
            // The counter i adds a comma after every entry except the last.
            for (String key : data.keySet()) {
                i++;
                sb.append(key).append(":");

                Object obj = data.get(key);
                if (obj instanceof Integer) {
                    sb.append((Integer) obj);
                } else if (obj instanceof Long) {
                    sb.append((Long) obj);
                } else if (obj instanceof String) {
                    sb.append(JSONObject.quote((String) obj));
                } else if (obj instanceof Collection) {
                    Collection objs = (Collection) obj;
                    int size2 = objs.size();
                    int i2 = 0;
                    sb.append("[");
                    for (Object o : objs) {
                        i2++;
                        // A Map is written as a JSON object, a number as it is, and other elements
                        // are quoted through String.valueOf.
                        if (o instanceof Map) {
                            JSONObject jsonObject = new JSONObject((Map) o);
                            sb.append(jsonObject.toString());
                        } else if (o instanceof Number) {
                            sb.append(o);
                        } else {
                            sb.append(JSONObject.quote(String.valueOf(o)));
                        }
                        if (i2 < size2) {
                            sb.append(",");
                        }
                    }
                    sb.append("]");
                } else {
                    // Values of any other type, including null, are quoted from String.valueOf.
                    sb.append(JSONObject.quote(String.valueOf(obj)));
                }
                if (i < size) {
                    sb.append(",");
                }
            }
            sb.append("}");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 构造参数，这里默认result为1
     *
     * @param callbackId 本次回调的id
     * @return 回调封装类
     */
    public static CLWebViewCallbackMsg build(String callbackId) {
        // Defaults the result to 1.
        return build(callbackId, 1);
    }

    /**
     * 构造参数
     *
     * @param msgId  本次回调的id
     * @param result 回调的结果
     * @return 回调封装类
     */
    public static CLWebViewCallbackMsg build(String msgId, int result) {
        // The id and result are set only through these factories; message and data start empty.
        CLWebViewCallbackMsg msg = new CLWebViewCallbackMsg();
        msg.callbackId = msgId;
        msg.result = result;
        return msg;
    }
}
