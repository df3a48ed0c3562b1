/*
 * States of a location attempt as tracked by AppLocationManager.
 */
package com.dortaren.cloud.common.maprelative;

public enum LocationState {
	LOCATIONING, SUCCESSED, FAILED
}
