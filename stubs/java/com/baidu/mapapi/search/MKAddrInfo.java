/* Stand-in for the Baidu map 2.x MKAddrInfo. The stand-in MKSearch never produces one; it is only a
 * parameter type of MKSearchListener. */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
