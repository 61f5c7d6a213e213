package datastore

import javax.inject.Qualifier

/** The preference file of the web pages' native storage (com.ralrivan_ns_preferences). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NativeStorageDataStore
