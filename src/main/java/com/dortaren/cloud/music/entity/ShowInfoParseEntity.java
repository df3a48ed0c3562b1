/*
 * Plain data holder for three public display strings: title, subtitle and icon.
 */
package com.dortaren.cloud.music.entity;

/**
 * 自定义模板中展示内容
 */
public class ShowInfoParseEntity {
    public String title;
    public String subtitle;
    public String icon;
}
