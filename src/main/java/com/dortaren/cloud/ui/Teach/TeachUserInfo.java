/*
 * Holds the profile of the user who wrote a teach entry; TeachUtils fills it from list JSON and
 * stores it on TeachItem. It implements Serializable, and every field is a String or an int. The
 * fields are package-visible, so code in the same package can use them without the getters.
 */
package com.dortaren.cloud.ui.Teach;

import java.io.Serializable;

public final class TeachUserInfo implements Serializable {

   String accountname = "";
   String extra = "";
   /**
    * Until set, gender is 2 and the two counts are the string "0". The text fields start empty,
    * not null, so length() can be called on them before any JSON is applied.
    */
   int gender = 2;
   String knowledgenum = "0";
   String nickname = "";
   String portrait = "";
   String signature = "";
   String sysnum = "0";


   public final String getAccountname() {
      return this.accountname;
   }

   public final String getExtra() {
      return this.extra;
   }

   public final int getGender() {
      return this.gender;
   }

   public final String getKnowledgenum() {
      return this.knowledgenum;
   }

   public final String getNickname() {
      return this.nickname;
   }

   public final String getPortrait() {
      return this.portrait;
   }

   public final String getSignature() {
      return this.signature;
   }

   public final String getSysnum() {
      return this.sysnum;
   }

   public final void setAccountname(String accountname) {
      this.accountname = accountname;
   }

   public final void setExtra(String extra) {
      this.extra = extra;
   }

   public final void setGender(int gender) {
      this.gender = gender;
   }

   public final void setKnowledgenum(String knowledgenum) {
      this.knowledgenum = knowledgenum;
   }

   public final void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public final void setPortrait(String portrait) {
      this.portrait = portrait;
   }

   public final void setSignature(String signature) {
      this.signature = signature;
   }

   public final void setSysnum(String sysnum) {
      this.sysnum = sysnum;
   }
}
