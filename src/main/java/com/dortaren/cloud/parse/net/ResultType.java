/*
 * Lists the kinds of content a QueryResult can carry: text or audio.
 */
package com.dortaren.cloud.parse.net;

/**
 * 结果返回的类型定义。
 *
 */
public enum ResultType {
	TEXT, AUDIO
}
