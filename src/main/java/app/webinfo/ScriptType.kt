/*
 * Gives app.webinfo code the webviewinfo script type under the same name.
 */
package app.webinfo

typealias ScriptType = webviewinfo.ScriptType
