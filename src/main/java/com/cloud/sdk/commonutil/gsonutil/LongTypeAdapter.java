/*
 * Reads a Long with the same fallbacks as the Integer adapter, but the decimal fallback goes
 * straight from BigDecimal to long with no float step. Empty or unparsable text and unhandled
 * token codes give null, and writing passes the value to S.
 */
package com.cloud.sdk.commonutil.gsonutil;

import android.text.TextUtils;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;

import xd.a_2;
import xd.b_2;

public class LongTypeAdapter extends TypeAdapter<Long> {
    public LongTypeAdapter() {
    }

    @Override
    public Long read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(in.Z());
            switch (token) {
                case 5:
                    String json = in.X();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            return Long.parseLong(json);
                        } catch (NumberFormatException e) {
                            try {
                                BigDecimal decimal = new BigDecimal(json);
                                // longValue drops the fraction, so "12.7" gives 12 and "3e2" gives
                                // 300; values beyond the long range keep only their low-order 64
                                // bits.
                                return decimal.longValue();
                            } catch (Exception e1) {
                                return null;
                            }
                        }
                    }
                    else return null;
                case 6:
                    try {
                        return in.S();
                    } catch (NumberFormatException e) {
                        // If S() throws NumberFormatException, the text from X() is parsed as a
                        // BigDecimal and truncated the same way.
                        return (new BigDecimal(in.X())).longValue();
                    }
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, Long value) throws IOException {
        out.S(value);
    }
}
