/*
 * Stand-in for the Huawei AGConnect core type of this name, which is not served by Maven
 * Central: the app's AppGallery Connect settings, read from assets/agconnect-services.json. A
 * path such as "client/api_key" walks the JSON objects; the value is given as text, or null when
 * the file, a step of the path or the value is missing.
 */
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectOptions {
    private static final String FILE = "agconnect-services.json";

    private final JSONObject json;

    AGConnectOptions(Context context) {
        this.json = read(context);
    }

    private static JSONObject read(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public String getString(String path) {
        if (json == null || path == null) {
            return null;
        }
        String[] steps = path.split("/");
        JSONObject node = json;
        for (int i = 0; i < steps.length - 1; i++) {
            node = node.optJSONObject(steps[i]);
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(steps[steps.length - 1]);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
