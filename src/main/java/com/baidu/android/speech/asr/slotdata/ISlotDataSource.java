package com.baidu.android.speech.asr.slotdata;

import java.util.List;

/**
 * Words for one grammar slot: the slot name and its entries.
 */
public interface ISlotDataSource {
    String getDataType();

    List<String> getData();
}
