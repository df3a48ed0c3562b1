package com.baidu.android.speech.asr.core;

import com.baidu.android.speech.asr.slotdata.ISlotDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot data sources and the optional extra language-model resource of a recogniser.
 */
public final class RecognitionConfig {
    private List<ISlotDataSource> slotDataSources;
    private ResourceInfo resourceInfo;

    /**
     * Keeps the sources; their words are read when the engine builds its slots.
     */
    public void expandWords(List<ISlotDataSource> sources) {
        slotDataSources = sources == null ? null : new ArrayList<ISlotDataSource>(sources);
    }

    public List<ISlotDataSource> getSlotDataSources() {
        return slotDataSources;
    }

    public void setResourceInfo(ResourceInfo resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public void release() {
        slotDataSources = null;
        resourceInfo = null;
    }

    /**
     * The extra language model (path) with its slot and slot-link resources. The model is loaded
     * whole: offset 0 and length -1.
     */
    public static final class ResourceInfo {
        public String path;
        public String slotPath;
        public String slotLinkPath;
        public int offset = 0;
        public int length = -1;

        public ResourceInfo(String path, String slotPath, String slotLinkPath) {
            this.path = path;
            this.slotPath = slotPath;
            this.slotLinkPath = slotLinkPath;
        }
    }
}
