// Small replacement for the Hue SDK (no registry serves it), written from its callers in this app.
package com.philips.lighting.hue.sdk.clip.serialisation;

import com.philips.lighting.model.PHSchedule;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schedules. The date is sent as the bridge's local time when its time zone is known, else as UTC
 * time. A null command is left out, which the bridge refuses.
 */
public class PHScheduleSerializer {
    private static final Pattern TARGET = Pattern.compile("/(lights|groups)/([^/]+)/");

    public org.json.hue.JSONObject createSchedulePacket(PHSchedule schedule, String command, String method, String timeZone) throws JSONException {
        org.json.hue.JSONObject packet = new org.json.hue.JSONObject();
        packet.putOpt("name", schedule.getName());
        packet.putOpt("description", schedule.getDescription());
        if (command != null) {
            JSONObject body = new JSONObject();
            if (schedule.getSceneIdentifier() != null) {
                body.put("scene", schedule.getSceneIdentifier());
            }
            packet.put("command", new JSONObject().put("address", command).put("method", method).put("body", body));
        }
        if (schedule.getDate() != null) {
            packet.put(timeZone != null ? "localtime" : "time", format(timeZone).format(schedule.getDate()));
        }
        return packet;
    }

    public org.json.hue.JSONObject updateSchedulePacket(PHSchedule schedule, String command, String method, String timeZone) throws JSONException {
        return createSchedulePacket(schedule, command, method, timeZone);
    }

    public Map<String, PHSchedule> parseSchedules(JSONObject schedules, String timeZone) {
        Map<String, PHSchedule> result = new LinkedHashMap<>();
        if (schedules == null) {
            return result;
        }
        for (Iterator<String> keys = schedules.keys(); keys.hasNext(); ) {
            String id = keys.next();
            JSONObject json = schedules.optJSONObject(id);
            if (json == null) {
                continue;
            }
            PHSchedule schedule = new PHSchedule(json.optString("name"));
            schedule.setIdentifier(id);
            schedule.setDescription(json.optString("description", null));
            JSONObject command = json.optJSONObject("command");
            if (command != null) {
                Matcher target = TARGET.matcher(command.optString("address"));
                JSONObject body = command.optJSONObject("body");
                String scene = body == null ? null : body.optString("scene", null);
                if (target.find()) {
                    if (target.group(1).equals("lights")) {
                        schedule.setLightIdentifier(target.group(2));
                    } else if (scene == null) {
                        schedule.setGroupIdentifier(target.group(2));
                    }
                }
                schedule.setSceneIdentifier(scene);
            }
            String local = json.optString("localtime", null);
            String time = local != null ? local : json.optString("time", null);
            try {
                schedule.setDate(time == null ? null : format(local != null ? timeZone : null).parse(time));
            } catch (ParseException e) {
                schedule.setDate(null);
            }
            result.put(id, schedule);
        }
        return result;
    }

    private static SimpleDateFormat format(String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(timeZone != null ? timeZone : "UTC"));
        return format;
    }
}
