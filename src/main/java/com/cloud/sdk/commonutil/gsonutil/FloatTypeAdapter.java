/*
 * Reads a Float the same way the Double adapter reads a Double: text is parsed, token code 6 comes
 * from Q(), and blank, unparsable or other input gives null.
 */
package com.cloud.sdk.commonutil.gsonutil;

import android.text.TextUtils;
import android.util.Log;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import xd.a_2;
import xd.b_2;

public class FloatTypeAdapter extends TypeAdapter<Float> {
    public FloatTypeAdapter() {
    }

    @Override
    public Float read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(in.Z());
            String json;
            switch (token) {
                case 5:
                    json = in.X();
                    // Null or empty text skips parsing, and a failed parseFloat on text such as
                    // "n/a" is caught and turned into null.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            return Float.parseFloat(json);
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            return null;
                        }
                    }

                    return null;
                case 6:
                    // The float cast narrows Q()'s result, so digits beyond float precision are
                    // rounded.
                    return (float)in.Q();
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, Float value) throws IOException {
        out.S(value);
    }
}
