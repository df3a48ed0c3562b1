/*
 * Plain data holder with two public String fields, singer and song, and no logic.
 */
package com.dortaren.cloud.music.entity;

/**
 * 自定义点击后选定的展示内容解析对应实体类
 */
public class ClickInfoParseEntity {
    public String singer;
    public String song;
}
