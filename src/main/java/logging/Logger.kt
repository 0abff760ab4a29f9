/*
 * Makes Logger another name for the LogHelper object in this package, so both reach the same
 * logger.
 */
package logging

typealias Logger = LogHelper
