package app.coroutine

import javax.inject.Qualifier

/** The CoroutineDispatcher for blocking I/O (Dispatchers.IO). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
