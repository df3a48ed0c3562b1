/*
 * Pairs one ShowInfoParseEntity with one ClickInfoParseEntity in public fields, with no logic.
 */
package com.dortaren.cloud.music.entity;

/**
 * 用户请求自定义模板总的实体类
 */
public class UserSelectParseEntity {
    public ShowInfoParseEntity msShowInfoParseEntity;
    public ClickInfoParseEntity mClickInfoParseEntity;
}
