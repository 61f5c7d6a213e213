/*
 * Gives this package the ScriptType enum of webviewinfo under the same name.
 */
package webinfo

typealias ScriptType = webviewinfo.ScriptType
