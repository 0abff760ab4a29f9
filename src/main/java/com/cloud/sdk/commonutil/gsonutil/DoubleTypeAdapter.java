/*
 * Reads a Double from text or from Q(). It returns null for blank or unparsable text and, after
 * calling g0(), for any other token code; writing passes the value to S.
 */
package com.cloud.sdk.commonutil.gsonutil;

import android.text.TextUtils;
import android.util.Log;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import xd.a_2;
import xd.b_2;

public class DoubleTypeAdapter extends TypeAdapter<Double> {
    public DoubleTypeAdapter() {
    }

    @Override
    public Double read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(in.Z());
            String json;
            switch (token) {
                case 5:
                    json = in.X();
                    // TextUtils.isEmpty covers both null and "", so neither reaches parseDouble;
                    // "2.5" gives 2.5, while "1,5" throws and yields null.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            return Double.parseDouble(json);
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            return null;
                        }
                    }

                    return null;
                case 6:
                    // Token code 6 uses Q() directly, with no text parsing.
                    return in.Q();
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, Double value) throws IOException {
        out.S(value);
    }
}
