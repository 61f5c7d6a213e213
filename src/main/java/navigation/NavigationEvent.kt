/*
 * Holds a navigation classification and its url, both kept private.
 */
package navigation

class NavigationEvent(private val navigationType: NavigationType, private val url: String) {
}
