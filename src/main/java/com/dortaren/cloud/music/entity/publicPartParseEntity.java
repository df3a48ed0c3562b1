/*
 * Plain data holder with six public String fields and no methods or logic.
 */
package com.dortaren.cloud.music.entity;

public class publicPartParseEntity {
    public String tag;
    public String appid;
    public String user_reqid;
    public String userid;
    public String domain_name;
    public String fuzzy_data;
}
