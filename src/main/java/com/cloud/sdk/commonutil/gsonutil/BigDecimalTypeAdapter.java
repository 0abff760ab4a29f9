/*
 * Reads a BigDecimal leniently. For token codes 5 and 6 the value's text is parsed, and blank or
 * unparsable text yields null rather than an exception. Any other code calls g0() and also yields
 * null, and writing hands the value straight to S.
 */
package com.cloud.sdk.commonutil.gsonutil;

import android.text.TextUtils;
import android.util.Log;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;

import xd.a_2;
import xd.b_2;

public class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {
    public BigDecimalTypeAdapter() {
    }

    @Override
    public BigDecimal read(a_2 reader) throws IOException {
        if (reader == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(reader.Z());
            if (token == 5 || token == 6) {
                String json = reader.X();
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // Text such as "1.50" keeps its scale; text such as "abc" throws, is
                        // caught, and the read ends in null.
                        return new BigDecimal(json);
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                    }
                }

                return null;
            } else {
                reader.g0();
                return null;
            }
        }
    }

    @Override
    public void write(b_2 out, BigDecimal value) throws IOException {
        out.S(value);
    }
}
