/*
 * Gson adapter for loosely typed boolean fields: read branches on the type of the next token and
 * consumes exactly one value, while write emits JSON null for a null Boolean.
 */
package com.velmevan.proxypass.data.remote.adapters;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean given as true/false or as a number (0 is false, any other true), also inside a
 * string; writes true/false.
 */
public final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
   @Override
   public void write(JsonWriter out, Boolean value) throws IOException {
      if (value == null) out.nullValue();
      else out.value(value);
   }

   @Override
   public Boolean read(JsonReader in) throws IOException {
      switch (in.peek()) {
         case BOOLEAN:
            return in.nextBoolean();
         case NUMBER:
            // Any nonzero number counts as true, so 0.5 or -1 read as true and only 0 or 0.0 read
            // as false.
            return in.nextDouble() != 0;
         case STRING:
            String text = in.nextString().trim();
            if (text.equalsIgnoreCase("true")) return true;
            if (text.equalsIgnoreCase("false")) return false;
            try {
               // A numeric string uses the same rule, so " 2 " trims to 2 and reads as true, while
               // text such as "yes" fails to parse and throws.
               return Double.parseDouble(text) != 0;
            } catch (NumberFormatException e) {
               throw new JsonParseException("Not a boolean: " + text, e);
            }
         case NULL:
            in.nextNull();
            return null;
         default:
            throw new JsonParseException("Expected a boolean but was " + in.peek() + " at " + in.getPath());
      }
   }
}
