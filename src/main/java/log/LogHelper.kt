/*
 * Lets package log refer to logging.LogHelper by its short name; both names mean one object.
 */
package log

typealias LogHelper = logging.LogHelper
