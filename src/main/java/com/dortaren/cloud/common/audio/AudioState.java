/*
 * States a bubble moves through while loading and playing; AIDL means idle.
 */
package com.dortaren.cloud.common.audio;

/**
 * 统一1个音频对象状态
 */
public enum AudioState
{
    NETWORKING, LOAD_SUCCESSED, LOAD_FAILED, AIDL, PLAYING

}
