/*
 * Reads an Integer and falls back to decimal parsing when plain integer parsing fails. Null, empty
 * or unparsable text gives null, and so does any unhandled token code after g0() is called;
 * writing passes the value to S.
 */
package com.cloud.sdk.commonutil.gsonutil;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.math.BigDecimal;

import xd.a_2;
import xd.b_2;

public class IntegerTypeAdapter extends TypeAdapter<Integer> {
    public IntegerTypeAdapter() {
    }

    @Override
    public Integer read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(in.Z());
            BigDecimal decimal;
            switch (token) {
                case 5:
                    String json = in.X();
                    if (json == null || "".equals(json)) {
                        return null;
                    }

                    try {
                        return Integer.parseInt(json);
                    } catch (NumberFormatException e) {
                        // Decimal text goes through float and is truncated toward zero. For
                        // example, "12.7" fails parseInt, becomes BigDecimal 12.7, then float
                        // 12.7f, then 12.
                        try {
                            decimal = new BigDecimal(json);
                            return (int)decimal.floatValue();
                        } catch (Exception e1) {
                            return null;
                        }
                    }
                case 6:
                    try {
                        return in.R();
                    } catch (NumberFormatException e) {
                        // If R() throws NumberFormatException, Q()'s result is cast down to int
                        // instead.
                        return (int)in.Q();
                    }
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, Integer value) throws IOException {
        out.S(value);
    }
}
