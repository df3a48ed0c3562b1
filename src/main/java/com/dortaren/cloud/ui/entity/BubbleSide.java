/*
 * Only two constants with no fields or methods, so LEFT has ordinal 0 and RIGHT ordinal 1.
 */
package com.dortaren.cloud.ui.entity;

/**
 * 气泡在左边还是右边
 */
public enum BubbleSide {
    LEFT, RIGHT
}
