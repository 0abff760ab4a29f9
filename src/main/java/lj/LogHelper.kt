/*
 * Lets package lj refer to logging.LogHelper by its short name; both names mean one object.
 */
package lj

typealias LogHelper = logging.LogHelper
