/*
 * One alarm entry holding title, type, time and content as strings in a map. Items sort from
 * latest to earliest by their time text.
 */
package com.dortaren.cloud.alarmclock;

import java.util.HashMap;

/**
 * 备忘
 */
@SuppressWarnings({
        "rawtypes", "unchecked"
})
public final class AlarmItem implements Comparable {

    /**
     * 备忘数据（标题、类型、时间、内容）
     */
    private HashMap data = new HashMap();

    /**
     * 无参数构造方法
     */
    public AlarmItem() {

    }

    /**
     * 传递参数
     *
     * @param type
     * @param title
     * @param time
     * @param content
     */
    public AlarmItem(String type, String title, String time, String content) {
        // Missing values are stored as null, and the getters then return null.
        this.data.put("title", title);
        this.data.put("type", type);
        this.data.put("time", time);
        this.data.put("content", content);
    }

    /**
     * 获取标题
     *
     * @return string
     */
    public final String getTitle() {
        return (String) this.data.get("title");
    }

    /**
     * 获取内容
     *
     * @return String
     */
    public final String getContent() {
        return (String) this.data.get("content");
    }

    /**
     * 获取时间
     *
     * @return String
     */
    public final String getTime() {
        return (String) this.data.get("time");
    }

    /**
     * 按时间倒序比较
     */
    @Override
    public final int compareTo(Object data) {
        // Compares the other item's time with this one, so later times come first. With
        // fixed-width "yyyy-MM-dd HH:mm:ss" text, string order is time order: "…10:00:00" sorts
        // before "…09:00:00".
        return ((AlarmItem) data).getTime().compareTo((String) this.data.get("time"));
    }

    public final String getType() {
        return (String) this.data.get("type");
    }
}
