/*
 * Produces a fixed timing template. Each toString builds a new JSON object with every timing field
 * at zero, so nothing is kept between calls and every call returns the same text.
 */
package com.quavador.speech;

import org.json.JSONObject;

final class SpeechTimingJson {

    private static JSONObject buildTimingJson() {
        JSONObject timingJson = new JSONObject();
        try {
            timingJson.put("start_listening", 0L);
            timingJson.put("ready_for_speech", 0L);
            timingJson.put("beginning_of_speech", 0L);
            // org.json removes a key when it is put with a null value, so the output has no
            // performs entry.
            timingJson.put("performs", null);
            timingJson.put("vad_idle", 0L);
            timingJson.put("vad_start", 0L);
            timingJson.put("vad_end", 0L);
            timingJson.put("end_of_speech", 0L);
            timingJson.put("payload_size", 0);
        } catch (Exception e) {
            // never happen
        }

        return timingJson;
    }

    @Override
    public final String toString() {
        return buildTimingJson().toString();
    }

}
