/*
 * Gives bridge.SettingBridgeListener the name SettingHandler inside the settings package.
 */
package settings

typealias SettingHandler = bridge.SettingBridgeListener
