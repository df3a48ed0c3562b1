/*
 * Groups a rule entity, a free-form String-keyed map, an int array and a list of
 * UserSelectParseEntity items as public fields.
 */
package com.dortaren.cloud.music.entity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用户查询信息
 */
public class UserSlectInfoEntity {
    public UserSelectRuleParseEntity mUserSelectRuleParseEntity;
    public Map<String, Object> mPublicPartParseEntity;
    public int[] passed;
    public ArrayList<UserSelectParseEntity> mUserSelectParseEntities;
}
