/*
 * Value filter whose kind decides what type of input it expects.
 */
package app.dispatch2;

import java.util.Map;

import yads.HeaderFilters;
import yads.ValueFilter;

public final class FilterPredicate implements ValueFilter {
   public final int kind;

   public FilterPredicate(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean apply(Object value) {
      boolean allowed;
      // Kind 0 treats the value as a Map.Entry and checks the whole entry; any other kind treats
      // it as a String name. An input of the wrong type throws ClassCastException instead of
      // returning false.
      switch(this.kind) {
      case 0:
         allowed = HeaderFilters.isAllowedEntry((Map.Entry)value);
         break;
      default:
         allowed = HeaderFilters.isAllowedName((String)value);
      }

      return allowed;
   }
}
