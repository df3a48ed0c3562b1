/*
 * Plain data holder of one protocol string and four nullable Integer settings.
 */
package com.dortaren.cloud.music.entity;

public class UserSelectRuleParseEntity {
    public String protocol;
    public Integer only_list_index;
    public Integer publicType;
    public Integer showInfoType;
    public Integer clickedInfoType;
}
