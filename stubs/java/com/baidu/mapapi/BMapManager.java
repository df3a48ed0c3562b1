/* Stand-in for the Baidu map 2.x engine BMapManager. The stand-in map and search need no engine,
 * so starting and stopping always succeed. */
package com.baidu.mapapi;

public class BMapManager {
	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
