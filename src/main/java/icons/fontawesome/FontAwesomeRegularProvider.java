/*
 * Supplies the Font Awesome regular icon font. Icon names resolve through RegularIcon.valueOf, the
 * typeface loads through AppUtils from getFontRes, and "far" is the mapping prefix.
 */
package icons.fontawesome;

import android.graphics.Typeface;

import com.velmevan.proxypass.R;

import font.Font;
import font.Icon;
import util.AppUtils;

public final class FontAwesomeRegularProvider implements Font {
   public static final FontAwesomeRegularProvider INSTANCE = new FontAwesomeRegularProvider();

   public Icon getIcon(final String icon) {
      return RegularIcon.valueOf(icon);
   }

   public Typeface getRawTypeface() {
      return AppUtils.loadTypeface(this);
   }

   public int getFontRes() {
      return R.font.fontawesome_regular_font_v5_13_3;
   }

   public String getMappingPrefix() {
      return "far";
   }

   static {
      // Runs once during class initialization. Because static initializers run in textual order,
      // INSTANCE is already assigned at that point.
      AppUtils.initialize(FontAwesomeIcons.REGULAR);
   }
}
