/*
 * Weibo request listener that hands a followers response string to the auth listener's
 * parseFollowers, reached through the uid listener that created it; errors are ignored.
 */
package com.dortaren.cloud.ui;

final class WeiboFollowersListener implements com.weibo.sdk.android.net.g
{
  final WeiboUidListener parent;

  WeiboFollowersListener(WeiboUidListener paramWeiboUidListener)
  {
    this.parent = paramWeiboUidListener;
  }

  @Override
  public final void a(com.weibo.sdk.android.j paramj)
  {
  }

  @Override
  public final void a(String paramString)
  {
    this.parent.parent.parseFollowers(paramString);
  }
}
