/*
 * Reads a Boolean from three token codes and returns null for any other code after calling g0();
 * writing passes the value to R.
 */
package com.cloud.sdk.commonutil.gsonutil;

import app.ServerFilterViewModel;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import xd.a_2;
import xd.b_2;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    public BooleanTypeAdapter() {
    }

    @Override
    public Boolean read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            int token = ServerFilterViewModel.d(in.Z());
            switch (token) {
                case 5:
                    // Boolean.parseBoolean ignores case, so "TRUE" gives true, and any text other
                    // than "true" gives false.
                    return Boolean.parseBoolean(in.X());
                case 6:
                    // Any nonzero result from R() counts as true, and 0 counts as false.
                    return in.R() != 0;
                case 7:
                    return in.O();
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, Boolean value) throws IOException {
        out.R(value);
    }
}
