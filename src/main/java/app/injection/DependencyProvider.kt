/*
 * Declares what a holder must expose: an ApiService named preferenceRepository.
 */
package app.injection

import analytics.store.ApiService

interface DependencyProvider {
  val preferenceRepository: ApiService
}
