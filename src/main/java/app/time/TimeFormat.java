/*
 * Provides a base PrettyTime format driven by string fields that subclasses fill in. format
 * substitutes %s with a minus sign for negative quantities, %n with the absolute quantity and %u
 * with the unit from unitFor. decorate then wraps that text in the past or future prefix and
 * suffix. All strings start empty, and withLocale changes this instance and returns it.
 */
package app.time;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.LocaleAware;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class TimeFormat implements org.ocpsoft.prettytime.TimeFormat, LocaleAware {
  /**
   * Matches runs of two or more whitespace characters, which decorate collapses to one space.
   */
  public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s{2,}");
  public String defaultPlural;
  public String defaultSingular;
  public String futurePluralUnit;
  public String futurePrefix;
  public String futureSingularUnit;
  public String futureSuffix;
  public Locale locale;
  public String pastPluralUnit;
  public String pastPrefix;
  public String pastSingularUnit;
  public String pastSuffix;
  public String pattern;

  public TimeFormat() {
    this.defaultSingular = "";
    this.defaultPlural = "";
    this.futureSingularUnit = "";
    this.futurePluralUnit = "";
    this.pastSingularUnit = "";
    this.pastPluralUnit = "";
    this.pattern = "";
    this.futurePrefix = "";
    this.futureSuffix = "";
    this.pastPrefix = "";
    this.pastSuffix = "";
  }

  @Override
  public String decorate(Duration duration, String text) {
    StringBuilder builder = new StringBuilder();
    if(duration.isInPast()) {
      builder.append(this.pastPrefix);
      builder.append(" ");
      builder.append(text);
      builder.append(" ");
      builder.append(this.pastSuffix);
    }
    else {
      builder.append(this.futurePrefix);
      builder.append(" ");
      builder.append(text);
      builder.append(" ");
      builder.append(this.futureSuffix);
    }

    return TimeFormat.WHITESPACE_PATTERN.matcher(builder).replaceAll(" ").trim();
  }

  @Override
  public String format(Duration duration) {
    String sign = duration.getQuantity() < 0L ? "-" : "";
    String unit = this.unitFor(duration);
    long quantity = Math.abs(duration.getQuantity());
    // Example: pattern "%s%n %u" with quantity -3 and plural unit "days" gives "-3 days"; when a
    // locale is set, the number is formatted for it.
    return this.patternFor(quantity).replace("%s", sign).replace("%n", this.locale == null ? String.format("%d", quantity) : String.format(this.locale, "%d", quantity)).replace("%u", unit);
  }

  /**
   * Returns the one pattern whatever the quantity; subclasses can override this to vary it.
   */
  public String patternFor(long quantity) {
    return this.pattern;
  }

  @Override
  public Object setLocale(Locale locale) {
    return this.withLocale(locale);
  }

  /**
   * The rounding tolerance shown is a fixed 50, not a field.
   */
  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("SimpleTimeFormat [pattern=");
    builder.append(this.pattern);
    builder.append(", futurePrefix=");
    builder.append(this.futurePrefix);
    builder.append(", futureSuffix=");
    builder.append(this.futureSuffix);
    builder.append(", pastPrefix=");
    builder.append(this.pastPrefix);
    builder.append(", pastSuffix=");
    builder.append(this.pastSuffix);
    builder.append(", roundingTolerance=50]");
    return builder.toString();
  }

  // picks the singular unit for a quantity of one, otherwise the plural one
  public String unitFor(Duration duration) {
    String singular;
    if(duration.isInFuture() && this.futureSingularUnit != null && this.futureSingularUnit.length() > 0) {
      singular = this.futureSingularUnit;
    }
    else if(!duration.isInPast() || this.pastSingularUnit == null || this.pastSingularUnit.length() <= 0) {
      singular = this.defaultSingular;
    }
    else {
      singular = this.pastSingularUnit;
    }

    // Zero counts as plural, so quantity 0 gets the plural unit while 1 and -1 get the singular.
    // Past and future units apply only when set and non-empty; otherwise the default unit is used.
    long quantity = Math.abs(duration.getQuantity());
    if(quantity != 0L && quantity <= 1L) {
      return singular;
    }

    return duration.isInFuture() && this.futurePluralUnit != null && this.futurePluralUnit.length() > 0 ? this.futurePluralUnit : (!duration.isInPast() || this.pastPluralUnit == null || this.pastPluralUnit.length() <= 0 ? this.defaultPlural : this.pastPluralUnit);
  }

  public TimeFormat withLocale(Locale locale) {
    this.locale = locale;
    return this;
  }
}
